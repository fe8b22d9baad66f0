/*
 * Dialog cancel listener that dismisses the AlertDialog passed to its constructor whenever that
 * dialog is cancelled.
 */
package com.evernote.ui.landing;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    DismissOnCancelListener(AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }

    final AlertDialog dialog;
}
