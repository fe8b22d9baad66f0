/*
 * Positive-button listener for BetterFragmentActivity.buildErrorNeutralActionDialog. A press only
 * dismisses the dialog and runs no other action.
 */
package com.evernote.ui.landing.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;

    DismissOnClickListener(AlertDialog alertDialog, boolean isTwoFactor) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
