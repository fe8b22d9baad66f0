/*
 * Fills four fields of a PinLockActivity from Dagger providers. Three of them are set through
 * LandingActivityMembersInjector's static setters, which accept a PinLockActivity; only the
 * biometrics authenticator is set by this class. The constructor and create take the providers in
 * the order plurals, release type, Play services, biometrics, and callers must pass them in that
 * order.
 */
package com.evernote.ui.pinlock;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.ui.pinlock.biometrics.BiometricsAuthenticator;
import com.evernote.shared.base.release.ReleaseType;
import com.evernote.shared.playservices.PlayServicesResolver;
import com.evernote.ui.landing.LandingActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinLockActivity_MembersInjector implements MembersInjector<PinLockActivity> {
    private final Provider<BiometricsAuthenticator> mBiometricsAuthenticatorProvider;
    private final Provider<PluralFormatter> mPlurrProvider;
    private final Provider<PlayServicesResolver> mPlayServicesResolverProvider;
    private final Provider<ReleaseType> mReleaseTypeProvider;

    public PinLockActivity_MembersInjector(Provider<PluralFormatter> mPlurrProvider, Provider<ReleaseType> mReleaseTypeProvider, Provider<PlayServicesResolver> mPlayServicesResolverProvider, Provider<BiometricsAuthenticator> mBiometricsAuthenticatorProvider) {
        this.mPlurrProvider = mPlurrProvider;
        this.mReleaseTypeProvider = mReleaseTypeProvider;
        this.mPlayServicesResolverProvider = mPlayServicesResolverProvider;
        this.mBiometricsAuthenticatorProvider = mBiometricsAuthenticatorProvider;
    }

    public static MembersInjector<PinLockActivity> create(Provider<PluralFormatter> mPlurrProvider, Provider<ReleaseType> mReleaseTypeProvider, Provider<PlayServicesResolver> mPlayServicesResolverProvider, Provider<BiometricsAuthenticator> mBiometricsAuthenticatorProvider) {
        return new PinLockActivity_MembersInjector(mPlurrProvider, mReleaseTypeProvider, mPlayServicesResolverProvider, mBiometricsAuthenticatorProvider);
    }

    /**
     * Static so a caller holding an authenticator can set it without building the injector.
     */
    public static void injectMBiometricsAuthenticator(PinLockActivity pinLockActivity, BiometricsAuthenticator mBiometricsAuthenticator) {
        pinLockActivity.mBiometricsAuthenticator = mBiometricsAuthenticator;
    }

    /**
     * Each provider's get runs on every call, and the fields are written one after another, so an
     * exception from one get leaves the later fields unset.
     */
    public void injectMembers(PinLockActivity pinLockActivity) {
        LandingActivityMembersInjector.injectMPlurr(pinLockActivity, this.mPlurrProvider.get());
        LandingActivityMembersInjector.injectMReleaseType(pinLockActivity, this.mReleaseTypeProvider.get());
        LandingActivityMembersInjector.injectMPlayServicesResolver(pinLockActivity, this.mPlayServicesResolverProvider.get());
        injectMBiometricsAuthenticator(pinLockActivity, this.mBiometricsAuthenticatorProvider.get());
    }
}
