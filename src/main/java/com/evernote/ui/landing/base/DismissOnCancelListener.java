/*
 * Cancel listener for BetterFragmentActivity.buildErrorNeutralActionDialog. Cancelling only
 * dismisses the dialog and runs no other action.
 */
package com.evernote.ui.landing.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final AlertDialog dialog;

    DismissOnCancelListener(AlertDialog alertDialog, boolean isTwoFactor) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialog.dismiss();
    }
}
