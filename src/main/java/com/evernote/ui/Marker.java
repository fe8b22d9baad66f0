package com.evernote.ui;

import android.view.MotionEvent;

public interface Marker {

    /** Handles a touch the layout intercepted; true when the screen closes because of it. */
    boolean finishIfTouchOutside(MotionEvent event);
}
