package com.evernote.messaging;

import android.content.DialogInterface;

/** Try again on the removal error dialog: starts the removal once more. */
class RetryRemoveClickListener implements DialogInterface.OnClickListener {
    private final MessageThreadInfoFragment fragment;

    RetryRemoveClickListener(MessageThreadInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.betterRemoveDialog(4727);
        fragment.removeSelectedParticipants();
    }
}
