/*
 * Defines what a fingerprint authenticator offers: availability checks, key regeneration, and an
 * event stream from authenticate(). The events are either a success that carries the unlocked
 * crypto object or one of a fixed set of error values. Each error value has a user message
 * resource and two flags: whether the user can retry and whether the key was invalidated.
 */
package com.evernote.ui.pinlock;

import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.obnevio.verse.R;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface FingerprintAuthenticator {

    boolean hasEnrolledFingerprints();
    boolean hasSecureLockScreen();
    boolean isEnabled();
    boolean isSetup();
    boolean supported();
    Completable createNewSecretKey();
    Observable<AuthenticationEvent> authenticate();

    /** Whether the system's own prompt shows the authentication and its errors. */
    default boolean usesSystemPrompt() {
        // Implementations that do not override this report that they draw their own authentication
        // UI.
        return false;
    }

    /**
     * Success event; the crypto object inside holds the cipher unlocked by the matched
     * fingerprint.
     */
    final class AuthenticationSuccessEvent implements AuthenticationEvent {

        private final FingerprintManagerCompat.CryptoObject mCryptoObject;

        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        public AuthenticationSuccessEvent(FingerprintManagerCompat.CryptoObject cryptoObject) {
            mCryptoObject = cryptoObject;
        }

        public FingerprintManagerCompat.CryptoObject getCryptoObject() {
            return mCryptoObject;
        }

    }

    /**
     * Marker type with no methods; consumers tell events apart by checking their concrete type.
     */
    interface AuthenticationEvent {

    }

    /**
     * Only TRY_AGAIN is recoverable and only FINGERPRINT_RESET has keyPermanentlyInvalidated set;
     * every other value ends the attempt with a message only.
     */
    enum AuthenticationErrorEvent implements AuthenticationEvent {
        UNKNOWN(false, R.string.fingerprint_error_unknown, false),
        FAILED_TOO_OFTEN(false, R.string.fingerprint_error_failed_too_often, false),
        NOT_RECOGNIZED(false, R.string.fingerprint_error_permanently, false),
        TRY_AGAIN(true, R.string.fingerprint_error_try_again, false),
        FINGERPRINT_RESET(false, R.string.fingerprint_error_invalidated, true);

        private final boolean mRecoverable;
        private final int mMessageId;
        private final boolean mKeyPermanentlyInvalidated;

        AuthenticationErrorEvent(boolean recoverable, @StringRes int messageId, boolean keyPermanentlyInvalidated) {
            mRecoverable = recoverable;
            mMessageId = messageId;
            mKeyPermanentlyInvalidated = keyPermanentlyInvalidated;
        }

        public boolean keyPermanentlyInvalidated() {
            return mKeyPermanentlyInvalidated;
        }

        @StringRes
        public int messageId() {
            return mMessageId;
        }

        public boolean recoverable() {
            return mRecoverable;
        }
    }
}
