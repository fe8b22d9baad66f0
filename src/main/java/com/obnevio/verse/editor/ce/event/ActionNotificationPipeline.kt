/*
 * Shows action notifications one at a time and publishes each outcome as a response carrying the
 * request's correlationId. showRequest either shows a request at once or queues it, and a queued
 * request replaces any earlier queued one of the same type. A new request with the type of the
 * shown one cancels it. When the shown item's Single finishes on the main thread, currentItem is
 * cleared and the next queued request is shown.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.MainThread
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import com.evernote.android.ce.binding.ActionSubmitResult as ActionNotificationResult

class ActionNotificationPipeline(private val factory: ActionNotificationFactory) {

    private class Item(val request: ActionNotificationRequest, val cancelTrigger: Relay<Boolean>)

    private var currentItem: Item? = null
    private val responseRelay: PublishRelay<ActionNotificationResponse> = PublishRelay.create()
    private val pendingRequests: MutableList<ActionNotificationRequest> = mutableListOf()

    fun observeResponses(): Observable<ActionNotificationResponse> {
        return responseRelay
    }

    @MainThread
    fun showRequest(request: ActionNotificationRequest) {
        // For example, with the queue holding A of type x and B of type y, a new C of type x
        // leaves B and C queued.
        pendingRequests.removeAll { req -> req.type == request.type }
        val item = currentItem
        if (item == null) {
            showSnackbar(request)
        } else {
            pendingRequests.add(request)
            // The cancel makes the shown item finish as CANCELLED, so the newest request of that
            // type follows right after it.
            if (item.request.type == request.type) {
                item.cancelTrigger.accept(true)
            }
        }
    }

    @MainThread
    private fun showSnackbar(request: ActionNotificationRequest) {
        // An unset timeout arrives as a negative value, so any value of zero or below falls back
        // to 5000 ms.
        val timeoutMs = if (request.timeoutInMs > 0) request.timeoutInMs else DEFAULT_TIMEOUT_MS
        val cancelTrigger = PublishRelay.create<Boolean>()
        currentItem = Item(request, cancelTrigger)
        // A timeout or a cancel trigger ends the notification as CANCELLED
        factory.showNotification(request, timeoutMs)
            .timeout(timeoutMs, TimeUnit.MILLISECONDS)
            .takeUntil(cancelTrigger.toFlowable(BackpressureStrategy.DROP))
            .onErrorReturnItem(ActionNotificationResult.CANCELLED)
            .map { result -> ActionNotificationResponse(request.correlationId, result) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // The item is cleared before the next request is shown, because showSnackbar sets
                // currentItem again for that request.
                currentItem = null
                val item = pendingRequests.removeFirstOrNull()
                if (item != null) {
                    showSnackbar(item)
                }
            }
            .subscribe(responseRelay)
    }

    companion object {
        private const val DEFAULT_TIMEOUT_MS = 5000L

        @JvmStatic
        fun acceptResponse(response: Any?, consumer: (Any?) -> Unit) = consumer(response)

        /** A map step of showSnackbar: the result goes through the given mapper to its response. */
        @JvmStatic
        fun mapResponse(result: Any?, mapper: (Any?) -> Any?): Any? = mapper(result)
    }
}
