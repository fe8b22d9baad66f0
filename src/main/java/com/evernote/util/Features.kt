package com.evernote.util

import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.evernote.client.Account
import com.obnevio.login.AppGlobals

/** The app features that depend on the device or the account. */
object Features {

    enum class Feature {
        FINGERPRINT,
        WORKSPACES,
        RICH_LINKS
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isEnabled(feature: Feature, account: Account?): Boolean = when (feature) {
        Feature.FINGERPRINT -> FingerprintManagerCompat.from(AppGlobals.appContext).isHardwareDetected
        Feature.WORKSPACES, Feature.RICH_LINKS -> account != null && account.isLoggedIn()
    }
}
