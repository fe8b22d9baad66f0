// Stands in for the Skitch core (com.evernote.skitchcore.gestures): detects pinches for the touch manager. The
// routing is not shipped here, so no touch is taken as a pinch.
package com.evernote.skitchcore.gestures;

import android.content.Context;
import android.view.MotionEvent;

import com.evernote.skitchcore.touch.TouchManager;

public class PinchDetector {
    private final TouchManager touchManager;

    public PinchDetector(Context context, TouchManager touchManager) {
        this.touchManager = touchManager;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
