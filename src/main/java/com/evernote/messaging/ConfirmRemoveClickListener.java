package com.evernote.messaging;

import android.content.DialogInterface;

/** OK on the confirm-removal dialog: removes the ticked people from the thread. */
class ConfirmRemoveClickListener implements DialogInterface.OnClickListener {
    private final MessageThreadInfoFragment fragment;

    ConfirmRemoveClickListener(MessageThreadInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.removeSelectedParticipants();
    }
}
