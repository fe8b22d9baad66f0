/*
 * Shows a Snackbar for an ActionNotificationRequest and reports through a Single whether its
 * action was pressed or it was dismissed another way. The first dismiss event decides the result.
 */
package com.evernote.android.ce.event

import android.view.View
import com.evernote.android.ce.binding.ActionSubmitResult
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.support.design.widget.RxSnackbar
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

internal class SnackbarActionNotificationFactory(private val snackbarRoot: View)
    : ActionNotificationFactory {

  override fun showNotification(
      request: ActionNotificationRequest,
      duration: Long
  ): Single<ActionSubmitResult> {

    // Held outside the chain so that disposal can dismiss the snackbar built here.
    var snackbarRef: Snackbar? = null

    // Subscribed on the main thread. Detaching snackbarRoot makes the Single fail with a
    // CancellationException, and disposal dismisses the snackbar.
    return Single.fromCallable<Snackbar> {
      val snackbar = Snackbar.make(snackbarRoot, request.messageText, duration.toInt()).apply {
        // The button exists only when the request has action text. Its click handler is empty
        // because the press is detected through the dismiss event.
        request.actionText?.let { text ->
          setAction(text) { }
        }
        show()
      }
      snackbarRef = snackbar
      snackbar
    }
        .subscribeOn(AndroidSchedulers.mainThread())
        .flatMap { snackbar ->
          RxSnackbar.dismisses(snackbar).map {
            // Only the ACTION dismiss type yields ACTION; swipes, timeouts and all others map to
            // CANCELLED.
            when (it) {
              Snackbar.Callback.DISMISS_EVENT_ACTION -> ActionSubmitResult.ACTION
              else -> ActionSubmitResult.CANCELLED
            }
          }.first(ActionSubmitResult.CANCELLED)
        }
        .takeUntil(RxView.detaches(snackbarRoot).map { Unit }.toFlowable(BackpressureStrategy.DROP))
        .doOnDispose { snackbarRef?.dismiss() }
        .observeOn(AndroidSchedulers.mainThread())
  }
}
