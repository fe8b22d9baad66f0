package com.evernote.util;

import android.webkit.WebView;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.WebClientBase;

import network.UserAgentInterceptor;

/** Web view set-up shared by the app's web screens. */
public final class WebViewUtil {
    private static final Logger2 LOG = Logger2.getLogger(WebViewUtil.class);

    /** Decides whether the app handles a link itself instead of the web view loading it. */
    public interface UrlOverrideHandler {
        boolean shouldOverrideUrl(WebView view, String url);
    }

    private WebViewUtil() {
    }

    /** Routes every link through the handler, logging each one under the screen's tag. */
    public static void setUrlOverrideHandler(WebView webView, final String tag, final UrlOverrideHandler handler) {
        webView.setWebViewClient(new WebClientBase() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LOG.debug(tag + " loading " + url, null);
                return handler.shouldOverrideUrl(view, url);
            }
        });
    }

    public static String getUserAgent() {
        return UserAgentInterceptor.getUserAgentString();
    }
}
