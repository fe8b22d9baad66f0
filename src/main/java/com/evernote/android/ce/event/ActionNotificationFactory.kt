package com.evernote.android.ce.event

import com.evernote.android.ce.binding.ActionSubmitResult

import io.reactivex.Single

/**
 * Implementations own the on-screen notification for one request at a time.
 */
interface ActionNotificationFactory {

    /**
     * Shows the notification and completes the [Single] with the user response.
     */
    fun showNotification(request: ActionNotificationRequest, timeoutInMs: Long): Single<ActionSubmitResult>
}
