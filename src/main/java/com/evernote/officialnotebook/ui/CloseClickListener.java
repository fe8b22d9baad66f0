package com.evernote.officialnotebook.ui;

import android.view.View;

/** The close button: leaves the official notebook page, whatever page history it has. */
final class CloseClickListener implements View.OnClickListener {
    private final OfficialNotebookWebActivity activity;

    CloseClickListener(OfficialNotebookWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
