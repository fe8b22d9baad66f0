package com.evernote.widget;

import android.content.DialogInterface;

/** Stops the list loading when its progress dialog is cancelled. */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final Widget4x2SettingsActivity activity;

    ProgressCancelListener(Widget4x2SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
        }
    }
}
