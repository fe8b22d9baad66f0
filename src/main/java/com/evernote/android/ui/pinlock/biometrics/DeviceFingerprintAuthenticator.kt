/*
 * Turns fingerprint sensor callbacks into an RxJava stream of biometric results. authenticate
 * takes a crypto object and a cancellation signal from the injected factory, starts the sensor,
 * and maps each callback to a BiometricEvent. Success or error emits one event and completes,
 * while help and failed callbacks may emit TRY_AGAIN repeatedly. Disposing the stream cancels the
 * signal, and exceptions raised while setting up become failure events through ErrorMapper. The
 * nested CryptoObjectFactory supplies the FingerprintManagerCompat types that authenticate casts
 * to.
 */
package com.evernote.android.ui.pinlock.biometrics

import android.content.Context
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import io.reactivex.Observable
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

@Suppress("DEPRECATION")
class DeviceFingerprintAuthenticator(
    context: Context,
    cryptoObjectFactory: BiometricAuthenticator.CryptoObjectCreator<FingerprintManagerCompat.CryptoObject, CancellationSignal>,
    biometricsPreferenceInterface: PinLockFingerprintEnabledValue
) : BiometricAuthenticator<FingerprintManagerCompat.CryptoObject, CancellationSignal>(
        context,
        cryptoObjectFactory,
        biometricsPreferenceInterface
) {

    override val isHardwareAvailable: Boolean
        get() = false

    /**
     * Setup runs on the io scheduler, and anything thrown inside create, such as while building
     * the crypto object, is emitted as a single Failure instead of an error.
     */
    override fun authenticate(): Observable<BiometricEvent.Result> = Observable
            .create<BiometricEvent.Result> { emitter ->
                val cryptoObject = cryptoObjectFactory.create(false) as FingerprintManagerCompat.CryptoObject
                val fingerprintCancellationSignal = cryptoObjectFactory.createCancellationSignal() as CancellationSignal

                // Disposing the subscription stops the sensor listening; the isCanceled check
                // keeps a second dispose from cancelling the signal again.
                emitter.setCancellable(object : Cancellable {
                    override fun cancel() {
                        if (!fingerprintCancellationSignal.isCanceled) {
                            fingerprintCancellationSignal.cancel()
                        }
                    }
                })

                val startTime = System.currentTimeMillis()
                fingerprintManager.authenticate(cryptoObject,
                        0 /*flags*/,
                        fingerprintCancellationSignal,
                        object : FingerprintManagerCompat.AuthenticationCallback() {
                            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {

                                // 7 is the lockout error code; a lockout right after starting counts as too many attempts
                                val isFingerErrorCanceled = (errMsgId == 7)
                                // For example, error 7 arriving 150 ms after start gives
                                // FAILED_TOO_OFTEN, while at 500 ms, or with any other code, it
                                // gives NOT_RECOGNIZED.
                                val tooFast = isFingerErrorCanceled && System.currentTimeMillis() - startTime < 200
                                emitter.onNext(if (tooFast) BiometricEvent.Failure.FAILED_TOO_OFTEN
                                else BiometricEvent.Failure.NOT_RECOGNIZED)
                                emitter.onComplete()
                            }

                            override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                                emitter.onNext(BiometricEvent.Failure.TRY_AGAIN)
                            }

                            override fun onAuthenticationFailed() {
                                emitter.onNext(BiometricEvent.Failure.TRY_AGAIN)
                            }

                            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                                emitter.onNext(BiometricEvent.Success.Authenticated)
                                emitter.onComplete()
                            }
                        }, null)
            }.subscribeOn(Schedulers.io())
            .onErrorReturn(ErrorMapper::apply)

    /**
     * KeyPermanentlyInvalidatedException maps to FINGERPRINT_RESET and every other throwable maps
     * to UNKNOWN.
     */
    private object ErrorMapper : Function<Throwable, BiometricEvent.Failure> {
        override fun apply(t: Throwable): BiometricEvent.Failure = when (t) {
            is KeyPermanentlyInvalidatedException -> BiometricEvent.Failure.FINGERPRINT_RESET
            else -> BiometricEvent.Failure.UNKNOWN
        }
    }

    class CryptoObjectFactory : BiometricAuthenticator.BaseCryptoObjectFactory() {
        /**
         * withNewKey is passed straight to the base class, which builds the primitive wrapped
         * here.
         */
        override fun create(withNewKey: Boolean) = FingerprintManagerCompat.CryptoObject(this@CryptoObjectFactory.createCryptoPrimitive(withNewKey))
        override fun createCancellationSignal() = CancellationSignal()
    }
}
