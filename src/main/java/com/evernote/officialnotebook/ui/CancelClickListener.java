package com.evernote.officialnotebook.ui;

import android.view.View;

/**
 * The saving dialog's cancel: runs the listener the caller set, then closes the dialog.
 */
final class CancelClickListener implements View.OnClickListener {

    private final SavingDialog dialog;

    CancelClickListener(SavingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelClickListener != null) {
            dialog.cancelClickListener.onClick(v);
        }
        dialog.dismiss();
    }
}
