package com.evernote.ui.landing.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses the dialog on click, then runs the optional action.
 */
final class DismissAndRunClickListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;
    final Runnable runnable;

    DismissAndRunClickListener(AlertDialog alertDialog, Runnable runnable2) {
        this.dialog = alertDialog;
        this.runnable = runnable2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i10) {
        this.dialog.dismiss();
        Runnable runnable2 = this.runnable;
        if (runnable2 != null) {
            runnable2.run();
        }
    }
}
