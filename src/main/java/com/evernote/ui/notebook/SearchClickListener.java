package com.evernote.ui.notebook;

import android.view.View;

/** The search entry: typing goes to the address input, and the contacts list shows. */
final class SearchClickListener implements View.OnClickListener {
    private final NotebookShareActivity activity;

    SearchClickListener(NotebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getBubbleField().getEditText().requestFocus();
        activity.showContacts();
    }
}
