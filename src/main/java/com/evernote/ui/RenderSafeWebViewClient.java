/*
 * WebViewClient base that handles the death of a WebView's renderer process. A system kill is
 * passed to handleKilled and reported as handled. A crash goes to handleCrash, which by default
 * only logs and returns false, leaving the platform to end the app.
 */
package com.evernote.ui;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.Logger;

public class RenderSafeWebViewClient
        extends WebViewClient {

    protected static final Logger LOG = Logger.getLogger(RenderSafeWebViewClient.class);

    protected void handleKilled() {
        LOG.d("System killed the WebView rendering process to reclaim memory. " + getClass().getName(), null);
    }

    /**
     * Subclasses can override this to return true once they have dealt with the dead WebView.
     */
    protected boolean handleCrash() {
        LOG.d("The WebView rendering process crashed!. " + getClass().getName(), null);
        return false;
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (!detail.didCrash()) {
            handleKilled();
            return true;
        }
        return handleCrash();
    }
}
