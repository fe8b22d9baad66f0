package com.evernote.android.arch.appstart

/**
 * Tells the app's version code and whether this start follows an install or an upgrade.
 */
interface VersionCodeProvider {
    fun versionCode(): Int

    fun isAppUpgraded(): Boolean

    fun isFreshInstall(): Boolean
}
