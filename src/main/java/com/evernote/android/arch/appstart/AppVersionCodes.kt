package com.evernote.android.arch.appstart

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The version code component of a process: compares the installed version code with the one the
 * last start kept, then keeps the installed one for the next start.
 */
class AppVersionCodes(context: Context) : VersionCodeComponent, VersionCodeProvider {
    private val prefs = context.getSharedPreferences("app_version_codes", Context.MODE_PRIVATE)
    private val current = PackageInfoCompat.getLongVersionCode(
        context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
    private val previous = prefs.getInt(KEY_VERSION_CODE, -1)

    init {
        if (previous != current) prefs.edit().putInt(KEY_VERSION_CODE, current).apply()
    }

    override fun versionCodeProvider(): VersionCodeProvider = this

    override fun versionCode(): Int = current

    override fun isAppUpgraded(): Boolean = previous in 0 until current

    override fun isFreshInstall(): Boolean = previous < 0

    private companion object {
        const val KEY_VERSION_CODE = "version_code"
    }
}
