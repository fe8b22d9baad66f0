package com.evernote.officialnotebook.ui;

import android.view.View;

/** Hides the close button; posted to it, as the page asks from its own thread. */
final class HideCloseButtonTask implements Runnable {
    private final OfficialNotebookWebActivity activity;

    HideCloseButtonTask(OfficialNotebookWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.closeButton != null) {
            activity.closeButton.setVisibility(View.GONE);
        }
    }
}
