/*
 * Copies three fingerprint-related fields of a PinLockActivity into a Bundle and back. It extends
 * the LandingActivity saver, so the super calls handle the parent's fields before these.
 */
package com.evernote.ui.pinlock

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.ui.landing.`LandingActivity$$StateSaver`

open class `PinLockActivity$$StateSaver`<T : PinLockActivity> : `LandingActivity$$StateSaver`<T>() {

    companion object {

        /**
         * Nothing is added to this map here, so the helper gets an empty one.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
                "com.evernote.ui.pinlock.PinLockActivity\$\$StateSaver",
                BUNDLERS)
    }

    override fun restore(target: T, savedState: Bundle?) {
        super.restore(target, savedState)
        // Each key string must match the one used in save, or the restored value is lost.
        target.mFingerprintFailedPermanently = HELPER.getBoolean(savedState, "mFingerprintFailedPermanently")
        target.mFingerprintKeyPermanentlyInvalided = HELPER.getBoolean(savedState, "mFingerprintKeyPermanentlyInvalided")
        target.mFingerPrintError = HELPER.getCharSequence(savedState, "mFingerPrintError")
    }

    override fun save(target: T, state: Bundle?) {
        // Writes the same three keys that restore reads.
        super.save(target, state)
        HELPER.putBoolean(state, "mFingerprintFailedPermanently", target.mFingerprintFailedPermanently)
        HELPER.putBoolean(state, "mFingerprintKeyPermanentlyInvalided", target.mFingerprintKeyPermanentlyInvalided)
        HELPER.putCharSequence(state, "mFingerPrintError", target.mFingerPrintError)
    }
}
