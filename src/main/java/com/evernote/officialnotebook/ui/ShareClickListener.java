package com.evernote.officialnotebook.ui;

import android.view.View;

import com.evernote.share.model.ShareInfo;

/** The share button: shares the page shown now, by its title and address. */
final class ShareClickListener implements View.OnClickListener {
    private final OfficialNotebookWebActivity activity;

    ShareClickListener(OfficialNotebookWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView == null) {
            return;
        }
        String url = activity.webView.getUrl();
        activity.showShareDialog2(new ShareInfo(activity.webView.getTitle(), null, url != null ? url : activity.url));
    }
}
