package com.evernote.ui.securitypreference

import android.content.Context
import com.evernote.ui.pinlock.DeviceFingerprintAuthenticator

/** Gives the security settings screen the device's fingerprint reader. */
class SecurityPreferenceComponent(private val context: Context) {

    fun inject(fragment: SecurityPreferenceFragment) {
        fragment.biometricManager = DeviceFingerprintAuthenticator(context)
    }
}
