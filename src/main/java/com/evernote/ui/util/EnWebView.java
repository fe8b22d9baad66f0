package com.evernote.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view. shutdown() ends it for good once its script queue is done with it.
 */
public class EnWebView extends WebView {

    public EnWebView(Context context) {
        super(context);
    }

    public EnWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void shutdown() {
        stopLoading();
        removeAllViews();
        destroy();
    }
}
