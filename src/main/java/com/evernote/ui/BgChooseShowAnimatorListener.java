package com.evernote.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the home page's background chooser as it slides in and ends the animation state after.
 */
class BgChooseShowAnimatorListener extends AnimatorListenerAdapter {
    private final HomePageActivity activity;

    BgChooseShowAnimatorListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.bgChooseLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.isAnimating = false;
    }
}
