/*
 * Copies each frame's value of the height animation into the shared layout params and sets them
 * back on the activity's input field.
 */
package com.obnevio.discoveryinxiang;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/** Gives the comment input each height of the expand or fold animation. */
class CommentHeightListener implements ValueAnimator.AnimatorUpdateListener {
    private final EverHubCommentInputActivity activity;
    private final ViewGroup.LayoutParams params;

    CommentHeightListener(EverHubCommentInputActivity activity, ViewGroup.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; any other type fails this cast with a
        // ClassCastException.
        params.height = (Integer) animation.getAnimatedValue();
        activity.inputEdit.setLayoutParams(params);
    }
}
