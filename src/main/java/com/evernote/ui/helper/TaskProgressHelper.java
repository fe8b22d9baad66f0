package com.evernote.ui.helper;

import com.evernote.ui.landing.base.BetterFragmentActivity;

/** Shows the activity's progress dialog while a task runs and removes it when the task ends. */
public class TaskProgressHelper {
    private final BetterFragmentActivity activity;
    private final int dialogId;

    public TaskProgressHelper(BetterFragmentActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public void onTaskStarted() {
        if (!activity.isFinishing()) {
            activity.betterShowDialog(dialogId);
        }
    }

    public void onTaskFinished() {
        activity.betterRemoveDialog(dialogId);
    }
}
