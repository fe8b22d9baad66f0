package com.evernote.ui.helper;

import com.evernote.ui.EvernoteFragmentActivity;

/** Shows the screen's wait dialog while a background operation runs, and takes it down when it ends. */
public class WaitPoster {
    private final EvernoteFragmentActivity activity;
    private final int dialogId;

    public WaitPoster(EvernoteFragmentActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public void start() {
        if (!activity.isFinishing()) {
            activity.betterShowDialog(dialogId);
        }
    }

    public void finish() {
        activity.betterRemoveDialog(dialogId);
    }
}
