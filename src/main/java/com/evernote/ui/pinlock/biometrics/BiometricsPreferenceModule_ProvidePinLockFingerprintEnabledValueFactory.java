/*
 * Supplies a PinLockFingerprintEnabledValue to Dagger from a static method on
 * BiometricsPreferenceModule, so the factory needs no module instance. get, provideInstance and
 * the proxy method form one chain, and each call asks the module again without caching.
 */
package com.evernote.ui.pinlock.biometrics;

import com.evernote.android.ui.pinlock.biometrics.PinLockFingerprintEnabledValue;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class BiometricsPreferenceModule_ProvidePinLockFingerprintEnabledValueFactory implements Factory<PinLockFingerprintEnabledValue> {
    /**
     * The factory has no state, so one shared instance is handed out by create.
     */
    private static final BiometricsPreferenceModule_ProvidePinLockFingerprintEnabledValueFactory INSTANCE = new BiometricsPreferenceModule_ProvidePinLockFingerprintEnabledValueFactory();

    public static BiometricsPreferenceModule_ProvidePinLockFingerprintEnabledValueFactory create() {
        return INSTANCE;
    }

    public static PinLockFingerprintEnabledValue provideInstance() {
        return proxyProvidePinLockFingerprintEnabledValue();
    }

    public static PinLockFingerprintEnabledValue proxyProvidePinLockFingerprintEnabledValue() {
        PinLockFingerprintEnabledValue providePinLockFingerprintEnabledValue = BiometricsPreferenceModule.providePinLockFingerprintEnabledValue();
        // A null result from the module fails here with a NullPointerException instead of being
        // injected.
        Preconditions.checkNotNull(providePinLockFingerprintEnabledValue, "Cannot return null from a non-@Nullable @Provides method");
        return providePinLockFingerprintEnabledValue;
    }

    @Override
    public PinLockFingerprintEnabledValue get() {
        return provideInstance();
    }
}
