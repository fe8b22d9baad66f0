package com.evernote.ui.notebook;

import android.view.View;

/** The unpublish button: asks the user to confirm first. */
final class UnpublishClickListener implements View.OnClickListener {
    private final NotebookPublishedActivity activity;

    UnpublishClickListener(NotebookPublishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.betterShowDialog(1285);
    }
}
