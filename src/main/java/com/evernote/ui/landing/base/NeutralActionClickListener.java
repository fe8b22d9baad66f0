/*
 * Neutral-button listener for BetterFragmentActivity.buildErrorNeutralActionDialog. A press
 * dismisses the dialog and then runs the supplied action; a null action means the button only
 * dismisses.
 */
package com.evernote.ui.landing.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

final class NeutralActionClickListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;
    final Runnable runnable;

    NeutralActionClickListener(AlertDialog alertDialog, Runnable runnable) {
        this.dialog = alertDialog;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
        Runnable runnable = this.runnable;
        if (runnable != null) {
            runnable.run();
        }
    }
}
