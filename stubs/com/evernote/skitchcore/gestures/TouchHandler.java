// Stands in for the Skitch core (com.evernote.skitchcore.gestures): hands raw touches to the touch manager. The
// routing is not shipped here.
package com.evernote.skitchcore.gestures;

import android.view.MotionEvent;

import com.evernote.skitchcore.touch.TouchManager;

public class TouchHandler {
    private TouchManager touchManager;

    public void setTouchManager(TouchManager touchManager) {
        this.touchManager = touchManager;
    }

    public void handleTouch(MotionEvent event) {
    }
}
