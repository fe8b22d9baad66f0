/*
 * Slide transition toward a chosen edge whose disappear step catches any Throwable from the system
 * implementation and returns null.
 */
package com.evernote.ui.animation;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Slide;
import android.transition.TransitionValues;
import android.view.ViewGroup;

/**
 * Wrapper class around the system version of Slide that ignores errors thrown while disappearing.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ENSlide extends Slide {
    public ENSlide(int slideEdge) {
        super(slideEdge);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, TransitionValues startValues,
            int startVisibility, TransitionValues endValues, int endVisibility) {
        try {
            return super.onDisappear(sceneRoot, startValues, startVisibility, endValues, endVisibility);
        } catch (Throwable e) {
            // With a null animator the view disappears without sliding.
            return null;
        }
    }
}
