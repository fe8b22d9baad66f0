package com.evernote.ui;

import android.view.MotionEvent;

/**
 * Sees the touches an interceptable layout gets before its children do.
 */
public interface TouchInterceptListener {

    /** True to take the touch away from the layout's children. */
    boolean onTouchIntercept(MotionEvent event);
}
