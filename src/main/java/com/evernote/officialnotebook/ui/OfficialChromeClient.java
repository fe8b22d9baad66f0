package com.evernote.officialnotebook.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's title in the screen's title bar as soon as the page names it. */
final class OfficialChromeClient extends WebChromeClient {
    private final OfficialNotebookWebActivity activity;

    OfficialChromeClient(OfficialNotebookWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.updateTitle();
    }
}
