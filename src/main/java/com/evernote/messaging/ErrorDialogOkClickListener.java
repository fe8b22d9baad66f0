package com.evernote.messaging;

import android.content.DialogInterface;

/** OK on the removal error dialog: closes it, the ticked people stay ticked. */
class ErrorDialogOkClickListener implements DialogInterface.OnClickListener {
    private final MessageThreadInfoFragment fragment;

    ErrorDialogOkClickListener(MessageThreadInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.betterRemoveDialog(4727);
    }
}
