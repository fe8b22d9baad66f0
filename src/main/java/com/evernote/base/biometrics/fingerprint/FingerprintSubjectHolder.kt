/*
 * One shared holder, built lazily by getInstance through double-checked locking on a volatile
 * field, keeps a BehaviorSubject and an authentication subscription per owner id. register starts
 * authenticator.authenticate() once per id and forwards its events and error into that id's
 * subject; getSubject creates the subject on demand, so it may exist before register; unregister
 * disposes the subscription, then completes and drops the subject. All three synchronize on the
 * holder.
 */
package com.evernote.base.biometrics.fingerprint

import android.content.Context
import com.evernote.ui.pinlock.DeviceFingerprintAuthenticator
import com.evernote.ui.pinlock.FingerprintAuthenticator
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Keeps a fingerprint authentication running per owner and its events in a subject that outlives
 * the owner's screens, so a recreated screen sees the latest event.
 */
class FingerprintSubjectHolder(private val authenticator: FingerprintAuthenticator) {

    /**
     * BehaviorSubject replays the latest event to each new subscriber.
     */
    private val subjects = HashMap<Long, Subject<FingerprintAuthenticator.AuthenticationEvent>>()
    private val authentications = HashMap<Long, Disposable>()

    @Synchronized
    fun register(ownerId: Long) {
        // Registering an id that is already running is a no-op, so no second authentication
        // starts.
        if (authentications.containsKey(ownerId)) {
            return
        }
        val subject = getSubject(ownerId)
        authentications[ownerId] = authenticator.authenticate().subscribe({ subject.onNext(it) }, { subject.onError(it) })
    }

    @Synchronized
    fun getSubject(ownerId: Long): Subject<FingerprintAuthenticator.AuthenticationEvent> =
        subjects.getOrPut(ownerId) { BehaviorSubject.create() }

    @Synchronized
    fun unregister(ownerId: Long) {
        authentications.remove(ownerId)?.dispose()
        // Completing ends current subscribers; a later getSubject builds a fresh subject for the
        // id.
        subjects.remove(ownerId)?.onComplete()
    }

    /** Clears an error shown for the last event. */
    object ResetEvent : FingerprintAuthenticator.AuthenticationEvent

    companion object {
        @Volatile
        private var instance: FingerprintSubjectHolder? = null

        @JvmStatic
        fun createResetEvent(): FingerprintAuthenticator.AuthenticationEvent = ResetEvent

        @JvmStatic
        fun getInstance(context: Context): FingerprintSubjectHolder = instance ?: synchronized(this) {
            // Built from the application context, so the singleton holds no screen's context.
            instance ?: FingerprintSubjectHolder(DeviceFingerprintAuthenticator(context.applicationContext)).also { instance = it }
        }
    }
}
