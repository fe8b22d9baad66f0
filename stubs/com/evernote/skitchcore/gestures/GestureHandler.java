// Stands in for the Skitch core (com.evernote.skitchcore.gestures): taps, drags and flings for the touch manager. The
// routing is not shipped here.
package com.evernote.skitchcore.gestures;

import android.content.Context;
import android.view.MotionEvent;

import com.evernote.skitchcore.touch.TouchManager;

public class GestureHandler {
    private final TouchManager touchManager;

    public GestureHandler(Context context, TouchManager touchManager) {
        this.touchManager = touchManager;
    }

    public void handle(MotionEvent event) {
    }
}
