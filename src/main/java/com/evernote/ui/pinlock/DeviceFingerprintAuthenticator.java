/*
 * Runs fingerprint authentication through FingerprintManagerCompat, tying each attempt to an AES
 * key kept in the Android key store so that the cipher only works after a successful scan.
 * authenticate() asks a CryptoObjectFactory for a cipher (reusing or generating the key), starts
 * scanning, and turns each system callback into an AuthenticationEvent on an Observable. Failures
 * while building the cipher never reach subscribers as errors: they become a final
 * FINGERPRINT_RESET or UNKNOWN event. The availability checks combine the app setting, a secure
 * lock screen, enrolled fingerprints and detected hardware. The factory is injectable so tests can
 * replace key store work.
 */
package com.evernote.ui.pinlock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.evernote.AppSettings;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ErrorReporter;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class DeviceFingerprintAuthenticator implements FingerprintAuthenticator {

    /**
     * Key store provider used both to generate and to look up the key, so a key made by
     * createSecretKey is the one getExistingSecretKey finds.
     */
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * Alias of the single key; generating again under the same alias replaces the earlier key.
     */
    private static final String KEY_NAME = "Evernote_Pin_Lock_Fingerprint";
    /**
     * Shared, stateless default factory; it holds no fields, so one static instance serves every
     * authenticator.
     */
    private static final CryptoObjectFactory DEFAULT_CRYPTO_OBJECT_FACTORY = new CryptoObjectFactory() {

        @TargetApi(Build.VERSION_CODES.M)
        @NonNull
        @Override
        public FingerprintManagerCompat.CryptoObject create(boolean overrideExistingKey)
                throws CertificateException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException, NoSuchPaddingException, InvalidKeyException {

            /*
            Try to use existing key if we can
             */
            SecretKey secretKey = null;
            // When reuse is allowed, a lookup failure is only logged and treated like a missing
            // key, so the code below generates a fresh one.
            if (!overrideExistingKey) {
                try {
                    /*
                    If we haven't been asked to 'override' existing key (generate a new one)
                    attempt to retrieve existing key and use it
                     */
                    secretKey = getExistingSecretKey();
                } catch (Exception e) {
                    // Catches key store load or recovery errors; a plain missing alias gives null
                    // instead and reaches the same creation path.
                    LOGGER.info("Couldn't get existing secret key", null);
                }
            }

            /*
            No existing secret key, create new one
             */
            if (secretKey == null) {
                // Reached when an override was requested or no usable key was found.
                secretKey = createSecretKey();
            }

            // The transformation must match the block mode and padding the key was generated with,
            // or init rejects the key.
            Cipher defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // Because the key requires user authentication, init throws
            // KeyPermanentlyInvalidatedException once the key has been invalidated; that exception
            // leaves create() and authenticate() maps it to FINGERPRINT_RESET.
            defaultCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // The fingerprint manager unlocks this cipher on a successful scan and hands it back
            // in the result.
            return new FingerprintManagerCompat.CryptoObject(defaultCipher);
        }

        @NonNull
        @Override
        public CancellationSignal createCancellationSignal() {
            // A new signal per attempt, since a signal stays cancelled once cancel() has run.
            return new CancellationSignal();
        }

        @TargetApi(Build.VERSION_CODES.M)
        private SecretKey createSecretKey() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, NoSuchProviderException, InvalidAlgorithmParameterException {
            // Encrypt and decrypt key with CBC and PKCS7 that needs user authentication, which
            // ties the cipher to a fingerprint match.
            KeyGenParameterSpec.Builder keyGenParameterSpec = new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // setInvalidatedByBiometricEnrollment exists only from Nougat, so older versions skip
            // it.
            if (ErrorReporter.isAtLeastNougat()) {
                keyGenParameterSpec.setInvalidatedByBiometricEnrollment(true);
            }

            // Generating through the Android key store provider stores the key under KEY_NAME
            // rather than returning a loose key.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            keyGenerator.init(keyGenParameterSpec.build());
            return keyGenerator.generateKey();
        }

        @TargetApi(Build.VERSION_CODES.M)
        private SecretKey getExistingSecretKey() throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException, UnrecoverableKeyException {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // Before the keystore can be accessed, it must be loaded.
            keyStore.load(null);
            // Null password, since key store entries here have none; returns null when the alias
            // is absent, which create() treats as "generate one".
            return (SecretKey) keyStore.getKey(KEY_NAME, null);
        }
    };
    /**
     * Declared after the factory but only read when its methods run, by which point static
     * initialisation has assigned it.
     */
    private static final Logger2 LOGGER = Logger2.forClass(DeviceFingerprintAuthenticator.class);

    private final Context mContext;
    private final FingerprintManagerCompat mFingerprintManager;
    private final KeyguardManager mKeyguardManager;
    private final CryptoObjectFactory mCryptoObjectFactory;

    /**
     * Makes supported() log its reason on the first call per instance only.
     */
    private boolean supportedLogged;

    /**
     * Production constructor using the key store backed factory.
     */
    public DeviceFingerprintAuthenticator(Context context) {
        this(context, DEFAULT_CRYPTO_OBJECT_FACTORY);
    }

    /**
     * Lets tests supply a factory that avoids the real key store.
     */
    @VisibleForTesting
    DeviceFingerprintAuthenticator(Context context, CryptoObjectFactory cryptoObjectFactory) {
        mContext = context;
        mCryptoObjectFactory = cryptoObjectFactory;
        mFingerprintManager = FingerprintManagerCompat.from(context);
        mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        // A SecurityException from the system is logged and reported as "no fingerprints" instead
        // of crashing the caller.
        try {
            return mFingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            LOGGER.error("Checking enrolled fingerprints crashed", e);
            return false;
        }
    }

    @Override
    public boolean hasSecureLockScreen() {
        return mKeyguardManager.isKeyguardSecure();
    }

    @Override
    public boolean isEnabled() {
        // Requires both the user's app setting and a usable device setup.
        return AppSettings.FINGERPRINT_ENABLED.getValue() && isSetup();
    }

    @Override
    public boolean isSetup() {
        // Both a secure lock screen and at least one enrolled fingerprint are needed.
        return hasSecureLockScreen() && hasEnrolledFingerprints();
    }

    @Override
    public boolean supported() {
        // The hardware check runs on every call; only the diagnostic logging below is one-time.
        boolean isSupported = mFingerprintManager.isHardwareDetected();
        if (!supportedLogged) {
            supportedLogged = true;
            if (isSupported) {
                LOGGER.info("Fingerprint supported true", null);
            } else {
                // Explains a false result in order: OS older than Marshmallow, then missing
                // fingerprint feature, otherwise hardware not detected.
                if (!ErrorReporter.isAtLeastMarshmallow()) {
                    LOGGER.info("Fingerprint supported false, not M or above", null);
                } else if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                    LOGGER.info("Fingerprint supported false, feature not supported by package manager", null);
                } else {
                    LOGGER.info("Fingerprint supported false, no hardware detected", null);
                }
            }
        }
        return isSupported;
    }

    @Override
    public Completable createNewSecretKey() {
        // Below Marshmallow there is no key store fingerprint key to replace, so this completes
        // immediately.
        if (!ErrorReporter.isAtLeastMarshmallow()) {
            return Completable.complete();
        }
        // Calls create(true) on the io scheduler and discards the cipher; the lasting effect is a
        // regenerated key under KEY_NAME. Failures arrive as onError.
        return Completable
                .fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        mCryptoObjectFactory.create(true);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<AuthenticationEvent> authenticate() {
        LOGGER.info("Fingerprint authenticate - start", null);
        // Older versions get a single UNKNOWN event followed by completion, with no scan
        // attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LOGGER.info("Fingerprint authenticate - not M", null);
            return Observable
                    .just(AuthenticationErrorEvent.UNKNOWN)
                    .cast(AuthenticationEvent.class);
        }

        // Work happens per subscription, so each subscriber gets its own cipher, signal and scan.
        return Observable
                .create(new ObservableOnSubscribe<AuthenticationEvent>() {
                    @Override
                    public void subscribe(final ObservableEmitter<AuthenticationEvent> emitter) throws Exception {
                        // May throw, for example on an invalidated key; the throw ends the stream
                        // through onErrorReturn below.
                        final FingerprintManagerCompat.CryptoObject cryptoObject = mCryptoObjectFactory.create(false);
                        final CancellationSignal cancellationSignal = mCryptoObjectFactory.createCancellationSignal();
                        // Disposing the subscription cancels the scan; the check keeps a repeated
                        // cancel from logging or cancelling twice.
                        emitter.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                if (!cancellationSignal.isCanceled()) {
                                    LOGGER.info("Fingerprint authenticate - cancel", null);
                                    cancellationSignal.cancel();
                                }
                            }
                        });

                        // Start time used to tell an immediate lockout from one reached during
                        // this attempt.
                        final long startTime = System.currentTimeMillis();

                        LOGGER.info("Fingerprint authenticate - initiate", null);
                        // Flags are 0 and no handler is given; the callback below drives every
                        // event the stream emits.
                        mFingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {

                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                                LOGGER.info("Fingerprint authenticate - onAuthenticationError " + errMsgId + " " + errString, null);

                                /*
                                A lockout reported within 200 ms of starting counts as failed too often,
                                any other error as not recognized.
                                 */
                                boolean failedTooOften = errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                                        && System.currentTimeMillis() - startTime < 200;

                                // Errors end the attempt: one event, then completion. Example:
                                // FINGERPRINT_ERROR_LOCKOUT 150 ms after start gives
                                // FAILED_TOO_OFTEN; the same code after 5000 ms, or any other
                                // code, gives NOT_RECOGNIZED.
                                emitter.onNext(failedTooOften ? AuthenticationErrorEvent.FAILED_TOO_OFTEN : AuthenticationErrorEvent.NOT_RECOGNIZED);
                                emitter.onComplete();
                            }

                            @Override
                            public void onAuthenticationFailed() {
                                LOGGER.info("Fingerprint authenticate - onAuthenticationFailed", null);
                                // A rejected finger does not end the stream, so the user may scan
                                // again on the same subscription.
                                emitter.onNext(AuthenticationErrorEvent.TRY_AGAIN);
                            }

                            @Override
                            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                                LOGGER.info("Fingerprint authenticate - onAuthenticationHelp " + helpMsgId + " " + helpString, null);
                                // Help messages are also non-terminal and surface as TRY_AGAIN.
                                emitter.onNext(AuthenticationErrorEvent.TRY_AGAIN);
                            }

                            @Override
                            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                                LOGGER.info("Fingerprint authenticate - onAuthenticationSucceeded", null);
                                // Success carries the crypto object whose cipher is now unlocked,
                                // then completes.
                                emitter.onNext(new AuthenticationSuccessEvent(result.getCryptoObject()));
                                emitter.onComplete();
                            }
                        }, null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, AuthenticationEvent>() {
                    @SuppressLint("NewApi")
                    @Override
                    public AuthenticationEvent apply(Throwable throwable) throws Exception {
                        // Converts any throwable into a final event so subscribers never receive
                        // onError; an invalidated key yields FINGERPRINT_RESET, whose
                        // keyPermanentlyInvalidated() is true.
                        if (throwable instanceof KeyPermanentlyInvalidatedException) {
                            LOGGER.info("Fingerprint authenticate - key permanently invalidated", null);
                            return AuthenticationErrorEvent.FINGERPRINT_RESET;
                        } else {
                            LOGGER.error("Fingerprint authenticate - could not create crypto object", throwable);
                            return AuthenticationErrorEvent.UNKNOWN;
                        }
                    }
                });
    }

    /**
     * Seam between the authenticator and key store work: one method supplies the cipher wrapper,
     * the other the cancellation signal.
     */
    interface CryptoObjectFactory {
        @NonNull
        FingerprintManagerCompat.CryptoObject create(boolean overrideExistingKey) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException, NoSuchPaddingException, InvalidKeyException;

        @NonNull
        CancellationSignal createCancellationSignal();
    }
}
