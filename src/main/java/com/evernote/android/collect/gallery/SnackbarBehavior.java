/*
 * Keeps a bottom view above a Snackbar inside a CoordinatorLayout by moving it up with the
 * snackbar. Each change to a snackbar dependency gives a target translation that is never below
 * zero. Large jumps are animated and small ones are applied at once. The translation is applied to
 * the view given to the constructor, not the child passed by the layout. When a second view is
 * given, its bottom margin follows the same distance.
 */
package com.evernote.android.collect.gallery;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.snackbar.Snackbar;

/**
 * This behavior is intended for use on a {@link View} at the bottom of the screen
 * which should always be above a {@link Snackbar}.
 */
class SnackbarBehavior extends CoordinatorLayout.Behavior<View>
{
    static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    private final View child;
    private final View bottomView;
    /**
     * Created on the first large jump and reused afterwards with new start and end values.
     */
    private ObjectAnimator translationAnimator;
    private boolean enabled;
    /**
     * The last target applied, starting at 0; an unchanged target does nothing.
     */
    private float lastTargetTranslationY;
    private float targetTranslationY;

    /**
     * @param child      The view that is moved above the Snackbar.
     * @param bottomView If set, its bottom margin is updated as well
     */
    SnackbarBehavior(@NonNull View child, @Nullable View bottomView)
    {
        this.child = child;
        this.bottomView = bottomView;
        enabled = true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View child, View dependency)
    {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency)
    {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            Snackbar.SnackbarLayout snackbar = (Snackbar.SnackbarLayout) dependency;
            // While the snackbar moves, its translationY drives the target.
            updateTranslation(snackbar, dependency.getTranslationY());
        }
        return false;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency)
    {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            Snackbar.SnackbarLayout snackbar = (Snackbar.SnackbarLayout) dependency;
            // On removal the snackbar's own height is passed, which gives min(0, height - height)
            // = 0 and returns the view to rest.
            updateTranslation(snackbar, dependency.getHeight());
        }
    }

    private void updateTranslation(Snackbar.SnackbarLayout sb, float translation)
    {
        // Example: a 150 px snackbar at translationY 150 (off screen) gives 0, and one fully shown
        // at 0 gives -150. Clamping at 0 means the view never moves below its rest position.
        float targetTranslationY = Math.min(0, translation - sb.getHeight());
        this.targetTranslationY = targetTranslationY;

        if (enabled && lastTargetTranslationY != targetTranslationY) {
            if (translationAnimator != null && translationAnimator.isRunning()) {
                translationAnimator.cancel();
            }

            float currentY = getTranslationY();
            // The threshold is a third of the view's height: for a 300 px view, jumps over 100 px
            // animate for 250 ms and smaller ones are set directly.
            if (Math.abs(currentY - targetTranslationY) > child.getHeight() * .333f) {
                if (translationAnimator == null) {
                    // The "translationY" property resolves through the getter and setter below by
                    // reflection, which is why they are marked @Keep.
                    translationAnimator = ObjectAnimator.ofFloat(this, "translationY", currentY, targetTranslationY);
                    translationAnimator.setInterpolator(fastOutSlowInInterpolator);
                    translationAnimator.setDuration(250);
                }
                translationAnimator.setFloatValues(currentY, targetTranslationY);
                translationAnimator.start();
            } else {
                setTranslationY(targetTranslationY);
            }
            lastTargetTranslationY = targetTranslationY;
        }
    }

    @Keep
    public float getTranslationY()
    {
        return child.getTranslationY();
    }

    @Keep
    public void setTranslationY(float translationY)
    {
        child.setTranslationY(translationY);

        if (bottomView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
            // The bottom margin mirrors the upward shift: a translation of -150 gives a margin of
            // 150.
            layoutParams.bottomMargin = (int) -translationY;
            bottomView.setLayoutParams(layoutParams);
        }
    }
}
