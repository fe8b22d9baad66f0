package com.evernote.util

import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.evernote.client.Account
import com.obnevio.login.AppGlobals

/** The app features that depend on the device or the account. */
object Features {

    enum class Feature {
        FINGERPRINT,
        WORKSPACES
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isEnabled(feature: Feature, account: Account?): Boolean = when (feature) {
        Feature.FINGERPRINT -> FingerprintManagerCompat.from(AppGlobals.appContext).isHardwareDetected
        Feature.WORKSPACES -> account != null && account.isLoggedIn()
    }
}
