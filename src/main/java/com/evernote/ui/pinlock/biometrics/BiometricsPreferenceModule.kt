/*
 * Supplies a PinLockFingerprintEnabledValue whose check reads the FINGERPRINT_ENABLED setting on
 * every call.
 */
package com.evernote.ui.pinlock.biometrics

import com.evernote.AppSettings
import com.evernote.android.ui.pinlock.biometrics.PinLockFingerprintEnabledValue

abstract class BiometricsPreferenceModule {

    companion object {

        /**
         * JvmStatic lets Java callers reach this as a static method.
         */
        @JvmStatic
        fun providePinLockFingerprintEnabledValue(): PinLockFingerprintEnabledValue =
                object : PinLockFingerprintEnabledValue {
                    override fun isPreferenceEnabled(): Boolean =
                            AppSettings.FINGERPRINT_ENABLED.value
                }
    }
}
