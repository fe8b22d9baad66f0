/*
 * Tracks whether the main page failed through the activity's loadFailed flag. onPageStarted clears
 * the flag, onReceivedError sets it only for main-frame errors, and onPageFinished shows either
 * the web content or the error panel from it. Because onPageFinished also runs after an error, the
 * flag keeps a failed load on the error panel.
 */
package com.evernote.officialnotebook.ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the official notebook pages in the screen's web view and switches to the error panel when
 * the main page fails to load.
 */
final class OfficialWebViewClient extends WebViewClient {
    private final OfficialNotebookWebActivity activity;

    OfficialWebViewClient(OfficialNotebookWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.updateTitle();
        activity.showWebContent(!activity.loadFailed);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A failed subresource, such as an image, leaves the page shown.
        if (request.isForMainFrame()) {
            activity.loadFailed = true;
            activity.showWebContent(false);
        }
    }
}
