/*
 * Fade transition whose disappear step catches any Throwable from the system implementation and
 * returns null instead of letting the error propagate.
 */
package com.evernote.ui.animation;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Fade;
import android.transition.TransitionValues;
import android.view.ViewGroup;

/**
 * Wrapper class around the system version of Fade that ignores errors thrown while disappearing.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ENFade extends Fade {
    public ENFade() {
    }

    public ENFade(int fadingMode) {
        super(fadingMode);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility, TransitionValues endValues, int endVisibility) {
        try {
            return super.onDisappear(sceneRoot, startValues, startVisibility, endValues, endVisibility);
        } catch (Throwable e) {
            // A null animator means the view simply gets no fade-out animation.
            return null;
        }
    }
}
