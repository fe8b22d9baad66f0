package com.evernote.messaging;

import android.content.DialogInterface;

/** Cancel on the confirm-removal dialog (shown on back): leaves the screen without removing anyone. */
class CancelRemoveClickListener implements DialogInterface.OnClickListener {
    private final MessageThreadInfoFragment fragment;

    CancelRemoveClickListener(MessageThreadInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.selectedParticipants.clear();
        fragment.handleBackPressed();
    }
}
