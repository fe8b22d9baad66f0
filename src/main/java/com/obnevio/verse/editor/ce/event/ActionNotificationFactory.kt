/*
 * Shows a notification for a request over a given duration and returns its submit result as a
 * Single.
 */
package com.obnevio.verse.editor.ce.event

import io.reactivex.Single
import com.evernote.android.ce.binding.ActionSubmitResult as ActionNotificationResult

interface ActionNotificationFactory {
    fun showNotification(request: ActionNotificationRequest, duration: Long): Single<ActionNotificationResult>
}
