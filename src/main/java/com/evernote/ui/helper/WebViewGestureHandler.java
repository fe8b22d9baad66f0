/*
 * Passes touch events to a gesture detector whose only handled gesture is a double tap, which
 * zooms the web view in by one step.
 */
package com.evernote.ui.helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The note web view's gestures: a double tap zooms in.
 */
public class WebViewGestureHandler {

    private final GestureDetector detector;

    public WebViewGestureHandler(Context context, final WebView webView) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returns zoomIn's result, so the tap counts as handled only when the view could
                // zoom in.
                return webView.zoomIn();
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
