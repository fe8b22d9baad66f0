package com.evernote.ui.landing.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses on cancel and runs the action only if both it is set and runOnCancel is true.
 */
final class DismissAndRunCancelListener implements DialogInterface.OnCancelListener {
    final AlertDialog dialog;
    final Runnable runnable;
    final boolean runOnCancel;

    DismissAndRunCancelListener(AlertDialog alertDialog, Runnable runnable2, boolean z10) {
        this.dialog = alertDialog;
        this.runnable = runnable2;
        this.runOnCancel = z10;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialog.dismiss();
        Runnable runnable2 = this.runnable;
        if (runnable2 != null && this.runOnCancel) {
            runnable2.run();
        }
    }
}
