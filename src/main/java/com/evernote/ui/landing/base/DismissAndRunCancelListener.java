/*
 * Cancel listener for BetterFragmentActivity.buildErrorDialog. Cancelling dismisses the dialog,
 * then runs the callback only when one was given and runOnCancel is true; otherwise cancelling
 * just closes it.
 */
package com.evernote.ui.landing.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

final class DismissAndRunCancelListener implements DialogInterface.OnCancelListener {
    final AlertDialog dialog;
    final Runnable runnable;
    final boolean runOnCancel;

    DismissAndRunCancelListener(AlertDialog alertDialog, Runnable runnable, boolean runOnCancel) {
        this.dialog = alertDialog;
        this.runnable = runnable;
        this.runOnCancel = runOnCancel;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialog.dismiss();
        Runnable runnable = this.runnable;
        if (runnable != null && this.runOnCancel) {
            runnable.run();
        }
    }
}
