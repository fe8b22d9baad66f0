package com.evernote.android.ce.event

import android.annotation.SuppressLint

import androidx.annotation.MainThread

import com.evernote.android.ce.binding.ActionSubmitResult

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay


import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * Shows [ActionNotificationRequest] objects one after another with the help of the given [factory].
 *
 * A notification that isn't answered within its timeout, or that is canceled because a newer request with the same
 * type was received, results in [ActionSubmitResult.CANCELLED].
 *
 * The pipeline has the mechanism to remove already enqueued items where a newer request with the same type was received.
 */
class ActionNotificationPipeline(private val factory: ActionNotificationFactory) {

    /**
     * Every finished request, answered or canceled, is emitted here with its correlationId.
     */
    private val responseRelay = PublishRelay.create<ActionNotificationResponse>()
    private val pendingRequests = ArrayList<ActionNotificationRequest>()

    private var currentItem: Item? = null

    fun observeResponses(): Observable<ActionNotificationResponse> {
        return responseRelay
    }

    /**
     * Not synchronized: pendingRequests and currentItem are touched only on the main thread.
     */
    @MainThread
    fun showRequest(request: ActionNotificationRequest) {
        // remove all pending items that have the same type
        pendingRequests.removeAll { it.type == request.type }

        // check whether a notification is currently shown
        val currentItem = currentItem

        if (currentItem == null) {
            showSnackbar(request)
        } else {
            // Queued even when it replaces the shown item; it is shown after the canceled one
            // completes.
            pendingRequests.add(request)

            // if the current notification has the same type as the new one, cancel it
            if (currentItem.request.type == request.type) {
                // Ends the current Single through takeUntil, which then yields CANCELLED.
                currentItem.cancelTrigger.accept(true)
            }
        }
    }

    @SuppressLint("CheckResult")
    @MainThread
    private fun showSnackbar(request: ActionNotificationRequest) {
        // Zero or negative timeouts, including the -1 "not given" marker, fall back to 5000 ms.
        val timeout = if (request.timeoutInMs > 0) {
            request.timeoutInMs
        } else {
            TimeUnit.SECONDS.toMillis(5)
        }

        // cancel mechanism
        val cancelTrigger = PublishRelay.create<Boolean>()
        // Set before subscribing so showRequest sees an active item immediately.
        currentItem = Item(request, cancelTrigger)

        // Timeout errors, cancellation and factory errors all map to CANCELLED.
        factory
            .showNotification(request, timeout)
            .timeout(timeout, TimeUnit.MILLISECONDS)
            .takeUntil(cancelTrigger.toFlowable(BackpressureStrategy.DROP))
            .onErrorReturnItem(ActionSubmitResult.CANCELLED)
            .map { ActionNotificationResponse(request.correlationId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Runs on the main thread thanks to observeOn, keeping the state single-threaded.
                currentItem = null

                // show the next request if there is any
                val nextRequest = pendingRequests.removeFirstOrNull()
                // Chaining from here shows queued requests strictly one after another.
                if (nextRequest != null) {
                    showSnackbar(nextRequest)
                }
            }
            .subscribe(responseRelay)
    }

    private class Item(val request: ActionNotificationRequest, val cancelTrigger: Relay<Boolean>)
}
