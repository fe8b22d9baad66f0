package com.evernote.audio.record.wave;

import android.content.DialogInterface;

/** The loading dialog was cancelled: loading stops, and the screen closes once the load thread ends. */
final class CancelListener implements DialogInterface.OnCancelListener {
    private final RingdroidEditActivity activity;

    CancelListener(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isLoading = false;
        activity.isCancelled = true;
    }
}
