/*
 * Clears the failure flag and shows the web content before reloading, so a new error can switch
 * back to the error panel.
 */
package com.evernote.officialnotebook.ui;

import android.view.View;

/** The error panel's retry: loads the page's address again. */
final class RefreshClickListener implements View.OnClickListener {
    private final OfficialNotebookWebActivity activity;

    RefreshClickListener(OfficialNotebookWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFailed = false;
        activity.showWebContent(true);
        activity.webView.loadUrl(activity.url);
    }
}
