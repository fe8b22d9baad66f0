/*
 * Publishes on a worker thread and hands each outcome back to the UI thread. On success the screen
 * returns RESULT_OK with EXTRA_IS_PUBLISHED true, drops its dialogs and closes. Any exception is
 * logged, and an ErrorRunnable runs instead.
 */
package com.evernote.ui.notebook;

import android.app.Activity;
import android.content.Intent;

/** Publishes the notebook with the filtered description and the picked privilege, off the UI thread. */
final class PublishRunnable implements Runnable {
    private final NotebookPublishedActivity activity;
    private final String description;

    PublishRunnable(NotebookPublishedActivity activity, String description) {
        this.activity = activity;
        this.description = description;
    }

    @Override
    public void run() {
        try {
            activity.getPublisher().publishToBusiness(description, activity.sharedNotebookSettings);
            // Results, dialogs and finish() touch the UI, so they are posted to the main thread
            // rather than run here.
            activity.runOnUiThread(() -> {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_IS_PUBLISHED", true));
                activity.betterRemoveAllDialogs();
                activity.finish();
            });
        } catch (Exception e) {
            NotebookPublishedActivity.LOG.error("publish failed", e);
            activity.runOnUiThread(new ErrorRunnable(activity));
        }
    }
}
