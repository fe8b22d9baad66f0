package com.obnevio.verse.editor.ce.event

import android.view.View

import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.support.design.widget.dismisses
import com.jakewharton.rxbinding2.view.detaches

import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import com.evernote.android.ce.binding.ActionSubmitResult as ActionResult

class SnackbarActionNotificationFactory(
    private val snackbarRoot: View
) : ActionNotificationFactory {

    /**
     * The duration is narrowed to Int, since Snackbar takes an Int length or a LENGTH_* constant.
     */
    private fun ActionNotificationRequest.toSnackbar(duration: Long): Snackbar {
        return Snackbar.make(snackbarRoot, messageText, duration.toInt()).apply {
            if (actionText != null) {
                // Clicking dismisses the snackbar with DISMISS_EVENT_ACTION; nothing else to do here.
                setAction(actionText, SnackbarActionClickListener(0))
            }
        }
    }

    override fun showNotification(
        request: ActionNotificationRequest, duration: Long
    ): Single<ActionResult> {
        // Kept outside the chain so doFinally can dismiss the snackbar whether the result comes
        // from a dismissal, an error or detach.
        var snackbar: Snackbar? = null

        // Creation and show run on the main thread; the Single completes with the first dismiss
        // event.
        return Single
            .fromCallable { request.toSnackbar(duration).also {
                it.show()
                snackbar = it
            } }
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap { shownSnackbar ->
                shownSnackbar.dismisses()
                    .map {
                        // Only a tap on the action counts as ACTION; timeout, swipe or replacement
                        // all map to CANCELLED.
                        if (it == Snackbar.Callback.DISMISS_EVENT_ACTION) ActionResult.ACTION
                        else ActionResult.CANCELLED
                    }
                    .first(ActionResult.CANCELLED)
            }
            // Stop waiting once the root view is detached.
            .takeUntil(snackbarRoot.detaches().toFlowable(BackpressureStrategy.DROP))
            .doFinally { snackbar?.dismiss() }
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        /** The action's own click: the snackbar dismisses itself with DISMISS_EVENT_ACTION, nothing more to do. */
        @JvmStatic
        fun onSnackbarShown(view: View) {
        }

        /** A map step of showNotification: the value goes through the given mapper. */
        @JvmStatic
        fun applyMapper(value: Any?, mapper: (Any?) -> Any?): Any? = mapper(value)
    }
}
