/*
 * Declares the one injection method that fills in a PinLockActivity.FingerprintFragment.
 */
package com.evernote.ui.pinlock;

public interface FingerprintFragmentComponent {

    void inject(PinLockActivity.FingerprintFragment fingerprintFragment);
}
