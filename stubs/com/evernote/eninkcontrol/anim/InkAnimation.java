// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// an animation of the page view, with its kind and progress.
package com.evernote.eninkcontrol.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class InkAnimation extends Animation {

    public final int type;
    public float progress;

    public InkAnimation(int type, long duration) {
        this.type = type;
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        progress = interpolatedTime;
    }
}
