/*
 * Sets the fingerprint fragment's FingerprintSubjectHolder field from a Provider, following
 * Dagger's members-injection pattern. create wraps the provider, and injectMembers fetches one
 * value per call and hands it to the static setter, which can also be called directly with a value
 * obtained elsewhere.
 */
package com.evernote.ui.pinlock;

import com.evernote.base.biometrics.fingerprint.FingerprintSubjectHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinLockActivity_FingerprintFragment_MembersInjector implements MembersInjector<PinLockActivity.FingerprintFragment> {
    private final Provider<FingerprintSubjectHolder> mFingerprintSubjectHolderProvider;

    public PinLockActivity_FingerprintFragment_MembersInjector(Provider<FingerprintSubjectHolder> mFingerprintSubjectHolderProvider) {
        this.mFingerprintSubjectHolderProvider = mFingerprintSubjectHolderProvider;
    }

    public static MembersInjector<PinLockActivity.FingerprintFragment> create(Provider<FingerprintSubjectHolder> mFingerprintSubjectHolderProvider) {
        return new PinLockActivity_FingerprintFragment_MembersInjector(mFingerprintSubjectHolderProvider);
    }

    public static void injectMFingerprintSubjectHolder(PinLockActivity.FingerprintFragment fingerprintFragment, FingerprintSubjectHolder mFingerprintSubjectHolder) {
        fingerprintFragment.mFingerprintSubjectHolder = mFingerprintSubjectHolder;
    }

    public void injectMembers(PinLockActivity.FingerprintFragment fingerprintFragment) {
        // get runs on every injection, so whether fragments share one holder depends on the
        // provider's binding scope.
        injectMFingerprintSubjectHolder(fingerprintFragment, this.mFingerprintSubjectHolderProvider.get());
    }
}
