package com.evernote.ui.notebook;

/**
 * A load, publish or unpublish failed: the progress dialogs go and the error shows (a load error before
 * the notebook loaded, else an update error); a new save may then start.
 */
final class ErrorRunnable implements Runnable {
    private final NotebookPublishedActivity activity;

    ErrorRunnable(NotebookPublishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.saving = false;
        activity.betterRemoveAllDialogs();
        activity.betterShowDialog(activity.loaded ? 1281 : 1276);
    }
}
