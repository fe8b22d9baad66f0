package com.evernote.ui.landing.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses the dialog before running the optional neutral action, so the action sees it closed.
 */
final class NeutralActionClickListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;
    final Runnable runnable;

    NeutralActionClickListener(AlertDialog alertDialog, Runnable runnable2) {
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
