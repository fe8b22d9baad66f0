/*
 * CoordinatorLayout behavior that keeps its child above a Snackbar. It declares a dependency on
 * any SnackbarLayout sibling, shifts the child up each time that view changes, and resets the
 * offset when it is removed. The child must be a ViewGroup, because both callbacks cast it.
 */
package com.evernote.ui.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * Abstracts behavior for moving floating action button on Snackbar show event.
 */
public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior {

    public FloatingActionButtonBehavior() {
    }

    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
    }

    public boolean isSnackbarView(View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    public boolean translateAboveSnackbar(ViewGroup image, View snackbar) {
        // The offset is the snackbar's translation minus its height, capped at 0 so the child only
        // moves up. For example, a 120px snackbar at translation 0 gives -120, while the same
        // snackbar slid down by 150 gives min(0, 30) = 0.
        image.setTranslationY(Math.min(0, snackbar.getTranslationY() - snackbar.getHeight()));

        return true;
    }

    public void resetTranslation(ViewGroup image) {
        image.setTranslationY(0.0f);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isSnackbarView(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return translateAboveSnackbar((ViewGroup) child, dependency);
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        resetTranslation((ViewGroup) child);
    }
}
