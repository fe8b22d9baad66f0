/*
 * Supplies a PinLockFingerprintEnabledValue to Dagger through a companion module instance held by
 * each factory. get calls provideInstance, which calls the static proxy method, which calls the
 * companion's provider and rejects a null result. The static methods take the companion as an
 * argument, so callers can use them without building a factory.
 */
package com.evernote.ui.pinlock.biometrics;

import com.evernote.android.ui.pinlock.biometrics.PinLockFingerprintEnabledValue;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class BiometricsPreferenceModule_Companion_ProvidePinLockFingerprintEnabledValueFactory implements Factory<PinLockFingerprintEnabledValue> {
    /**
     * The companion whose provider method is called on every get; nothing here caches its result.
     */
    private final BiometricsPreferenceModule.Companion module;

    public BiometricsPreferenceModule_Companion_ProvidePinLockFingerprintEnabledValueFactory(BiometricsPreferenceModule.Companion companion) {
        this.module = companion;
    }

    public static BiometricsPreferenceModule_Companion_ProvidePinLockFingerprintEnabledValueFactory create(BiometricsPreferenceModule.Companion companion) {
        return new BiometricsPreferenceModule_Companion_ProvidePinLockFingerprintEnabledValueFactory(companion);
    }

    @Override
    public PinLockFingerprintEnabledValue get() {
        return provideInstance(this.module);
    }

    public static PinLockFingerprintEnabledValue provideInstance(BiometricsPreferenceModule.Companion companion) {
        return proxyProvidePinLockFingerprintEnabledValue(companion);
    }

    public static PinLockFingerprintEnabledValue proxyProvidePinLockFingerprintEnabledValue(BiometricsPreferenceModule.Companion companion) {
        PinLockFingerprintEnabledValue providePinLockFingerprintEnabledValue = companion.providePinLockFingerprintEnabledValue();
        // Throws a NullPointerException with this message if the companion returns null, so a null
        // value never reaches an injection site.
        Preconditions.checkNotNull(providePinLockFingerprintEnabledValue, "Cannot return null from a non-@Nullable @Provides method");
        return providePinLockFingerprintEnabledValue;
    }
}
