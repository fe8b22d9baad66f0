/*
 * Button listener for BetterFragmentActivity.buildErrorDialog. A press dismisses the dialog, then
 * runs the callback if it is non-null; with a null callback the button only closes the dialog.
 */
package com.evernote.ui.landing.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

final class DismissAndRunClickListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;
    final Runnable runnable;

    DismissAndRunClickListener(AlertDialog alertDialog, Runnable runnable) {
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
