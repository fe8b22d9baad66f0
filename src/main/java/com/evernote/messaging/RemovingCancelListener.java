package com.evernote.messaging;

import android.content.DialogInterface;

/** The removal progress dialog went away: it is no longer shown for the fragment. */
class RemovingCancelListener implements DialogInterface.OnCancelListener {
    private final MessageThreadInfoFragment fragment;

    RemovingCancelListener(MessageThreadInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.betterRemoveDialog(4728);
    }
}
