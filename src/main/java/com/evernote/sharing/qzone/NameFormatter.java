/*
 * The cancel button of the Qzone share dialog. It only dismisses the dialog, so nothing is
 * published and the chosen visibility is dropped.
 */
package com.evernote.sharing.qzone;

import android.app.Dialog;
import android.view.View;

/** The dialog's cancel: closes it without publishing. */
class NameFormatter implements View.OnClickListener {
    private final YXQzoneDialogBuilder builder;
    private final Dialog dialog;

    NameFormatter(YXQzoneDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
