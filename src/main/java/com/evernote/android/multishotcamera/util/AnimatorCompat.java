package com.evernote.android.multishotcamera.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evernote.android.multishotcamera.R;

/**
 * An utility class around the native {@link android.view.ViewPropertyAnimator}
 * and {@link ObjectAnimator} with start and end actions.
 */
public final class AnimatorCompat {

    /**
     * Fade duration in milliseconds for visibility().
     */
    private static final long VISIBILITY_DURATION = 250;

    /**
     * Shared by every wrapper and applied in each constructor, so a custom interpolator lasts only
     * for that wrapper's chain.
     */
    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final ViewPropertyAnimator mAnimator;

    // lazy listener
    private MyAnimationListener mListener;

    /**
     * Construct a new fluent API wrapper around the {@link ViewPropertyAnimator} of the provided {@link View}.
     *
     * @param view The {@link View} to animate.
     */
    private AnimatorCompat(View view) {
        // view.animate() returns the view's single ViewPropertyAnimator. The listener is reset so
        // this chain does not inherit an end action left by an earlier wrapper on the same view,
        // unless a visibility fade is still running and its end action must still run.
        ViewPropertyAnimator animator = view.animate()
                .setInterpolator(DEFAULT_INTERPOLATOR);
        if (!isVisibilityAnimationRunning(view)) {
            animator.setListener(null);
        }
        mAnimator = animator;
    }

    /**
     * Construct a new utility around the {@link ViewPropertyAnimator} of the provided {@link View}.
     *
     * @param view The {@link View} to animate.
     * @return A new utility class for the {@link View}.
     */
    public static AnimatorCompat from(View view) {
        return new AnimatorCompat(view);
    }

    /**
     * Checks whether a visibility animation is running.
     *
     * @param targetVisibility Either {@link View#VISIBLE} or {@link View#GONE}.
     * @return True, if a visibility animation is running to {@code targetVisibility}.
     */
    public static boolean isVisibilityAnimationRunning(View view, int targetVisibility) {
        // The tag holds the target visibility only while a fade started by visibility() runs; the
        // end action clears it, whether finished or canceled.
        Object tag = view.getTag(R.id.amsc_visibility_target);
        // A missing tag yields false.
        return tag instanceof Integer && targetVisibility == ((Integer) tag).intValue();
    }

    /**
     * One listener per wrapper. Calling withEndAction again replaces the action rather than adding
     * another.
     */
    private void prepareListener() {
        if (mListener == null) {
            mListener = new MyAnimationListener();
            mAnimator.setListener(mListener);
        }
    }

    /**
     * Sets the visibility of the provided {@link View}. Values other than {@link View#VISIBLE} fade the view out.
     *
     * @param view The target {@link View}.
     * @param visibility Either {@link View#VISIBLE} or {@link View#GONE}.
     */
    public static void visibility(final View view, final int visibility) {
        final float endAlpha;
        if (visibility == View.VISIBLE) {
            endAlpha = 1f;
        } else {
            endAlpha = 0f;
        }

        final int oldVisibility = view.getVisibility();
        final float currentAlpha = view.getAlpha();

        // Only a fade toward the same target is skipped; a different target starts a new fade on
        // the same view.
        if (isVisibilityAnimationRunning(view, visibility)) {
            // Don't create a new animation if the same is already running.
            return;
        }

        // No fade here; the view takes the visibility at once, and a shown view full alpha.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // Don't bother animating views without a size
            if (visibility == View.VISIBLE) {
                view.setAlpha(endAlpha);
            }
            view.setVisibility(visibility);
        } else if (endAlpha == currentAlpha) {
            // Current alpha value is the target alpha -> just set the visibility.
            view.setVisibility(visibility);
        } else if (visibility == View.VISIBLE) {
            // Need to animate the visibility change - start from alpha == 0 and animate to visible, then set UI to visible
            if (oldVisibility != View.VISIBLE) {
                // A hidden view fades in from 0. An already visible view fades from its current
                // alpha, e.g. 0.4 to 1.
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }

            // Set before starting so a repeated call during the fade hits the check above.
            view.setTag(R.id.amsc_visibility_target, visibility);
            AnimatorCompat.from(view)
                    .withLayer()
                    .setDuration(VISIBILITY_DURATION)
                    .alpha(endAlpha)
                    .withEndAction(new EndAction() {
                        @Override
                        public void run(boolean canceled) {
                            // A fade to another target that canceled this one owns the tag now.
                            if (isVisibilityAnimationRunning(view, visibility)) {
                                view.setTag(R.id.amsc_visibility_target, null);
                            }
                        }
                    });
        } else {
            // target alpha != actual alpha here and visibility != VISIBLE -> animate to GONE
            if (oldVisibility != View.VISIBLE) {
                // An already hidden view just takes the target alpha and visibility without
                // animating.
                view.setAlpha(endAlpha);
                view.setVisibility(visibility);
            } else {
                view.setTag(R.id.amsc_visibility_target, visibility);
                AnimatorCompat.from(view)
                        .withLayer()
                        .setDuration(VISIBILITY_DURATION)
                        .alpha(endAlpha)
                        .withEndAction(new EndAction() {
                            @Override
                            public void run(boolean canceled) {
                                // Visibility is applied only at the end, so the view stays VISIBLE
                                // while fading out. It is also applied when the fade is canceled,
                                // unless a fade to another target canceled it and owns the tag.
                                if (isVisibilityAnimationRunning(view, visibility)) {
                                    view.setTag(R.id.amsc_visibility_target, null);
                                    view.setVisibility(visibility);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Sets the alpha property of the target {@link View}.
     *
     * @param value The value which the {@link View#setAlpha(float)} property will animate to.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat alpha(float value) {
        mAnimator.alpha(value);
        return this;
    }

    /**
     * Sets the rotation property of the target {@link View}.
     *
     * @param value The value which the {@link View#setRotation(float)} property will animate to.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat rotation(float value) {
        mAnimator.rotation(value);
        return this;
    }

    /**
     * Adds the given value to the rotation property of the target {@link View}.
     *
     * @param value The value to add to {@link View#setRotation(float)} property.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat rotationBy(float value) {
        mAnimator.rotationBy(value);
        return this;
    }

    /**
     * Sets the rotationX property of the target {@link View}.
     *
     * @param value The value which the {@link View#setRotationX(float)} property will animate to.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat rotationX(float value) {
        mAnimator.rotationX(value);
        return this;
    }

    /**
     * Adds the given value to the rotationX property of the target {@link View}.
     *
     * @param value The value to add to {@link View#setRotationX(float)} property.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat rotationXBy(float value) {
        mAnimator.rotationXBy(value);
        return this;
    }

    /**
     * Sets the rotationY property of the target {@link View}.
     *
     * @param value The value which the {@link View#setRotationY(float)} property will animate to.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat rotationY(float value) {
        mAnimator.rotationY(value);
        return this;
    }

    /**
     * Adds the given value to the rotationy property of the target {@link View}.
     *
     * @param value The value to add to {@link View#setRotationY(float)} property.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat rotationYBy(float value) {
        mAnimator.rotationYBy(value);
        return this;
    }

    /**
     * Sets the scaleX property of the target {@link View}.
     *
     * @param value The value which the {@link View#setScaleX(float)} property will animate to.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat scaleX(float value) {
        mAnimator.scaleX(value);
        return this;
    }

    /**
     * Sets the scaleY property of the target {@link View}.
     *
     * @param value The value which the {@link View#setScaleY(float)} property will animate to.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat scaleY(float value) {
        mAnimator.scaleY(value);
        return this;
    }

    /**
     * Sets the duration for the underlying {@link android.view.ViewPropertyAnimator}.
     *
     * @param duration The duration of the animation.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    /**
     * Sets the interpolator for the underlying {@link android.view.ViewPropertyAnimator}.
     * <p><strong>Note:</strong> the default value is an {@link AccelerateDecelerateInterpolator}.</p>
     *
     * @param interpolator The interpolator to be used by the animation.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat setInterpolator(TimeInterpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
        return this;
    }

    /**
     * Sets the start delay for the underlying {@link android.view.ViewPropertyAnimator}.
     *
     * @param startDelay The delay of the animation.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat setStartDelay(long startDelay) {
        mAnimator.setStartDelay(startDelay);
        return this;
    }

    /**
     * Sets the translationX property of the target {@link View}.
     *
     * @param value The value which the {@link View#setTranslationX(float)} property will animate to.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat translationX(float value) {
        mAnimator.translationX(value);
        return this;
    }

    /**
     * Sets the translationY property of the target {@link View}.
     *
     * @param value The value which the {@link View#setTranslationY(float)} property will animate to.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat translationY(float value) {
        mAnimator.translationY(value);
        return this;
    }

    /**
     * Sets an action to be run when the animation ends. This runnable contains a parameter that indicates whether the
     * animation was canceled or finished.
     *
     * @param endAction The action to run when the animation ends.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat withEndAction(EndAction endAction) {
        // Creates the listener on first use; the action runs once per wrapper whether the
        // animation finishes or is canceled.
        prepareListener();
        mListener.mEndAction = endAction;
        return this;
    }

    /**
     * Verifies that this {@link android.view.ViewPropertyAnimator} uses a hardware layer. If it doesn't, one is created temporarily for the
     * duration of the animation.
     *
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat withLayer() {
        mAnimator.withLayer();
        return this;
    }

    /**
     * Sets an action to be run when the animation starts.
     *
     * @param runnable This action will run when the animation starts.
     * @return The current {@link AnimatorCompat} instance.
     */
    public AnimatorCompat withStartAction(Runnable runnable) {
        // Uses the animator's own start action, not MyAnimationListener.
        mAnimator.withStartAction(runnable);
        return this;
    }

    /**
     * Abstraction for an end action. This can be used if the underlying animator does not support an end action.
     */
    public interface EndAction {
        /**
         * Called when the animation ends.
         *
         * @param canceled If {@code true} the animation was canceled, otherwise it finished.
         */
        void run(boolean canceled);
    }

    /**
     * An animator listener for start and end animations.
     */
    private static class MyAnimationListener extends AnimatorListenerAdapter {
        /**
         * Each action runs at most once per listener.
         */
        private EndAction mEndAction;
        private Runnable mStartAction;

        /**
         * The flags are never reset, so an ObjectAnimator restarted with the same listener will
         * not run its actions again.
         */
        private boolean mStartCalled;
        private boolean mEndCalled;

        @Override
        public void onAnimationStart(Animator animation) {
            if (!mStartCalled) {
                mStartCalled = true;
                if (mStartAction != null) {
                    mStartAction.run();
                }
            }
        }

        private void end(boolean canceled) {
            if (!mEndCalled) {
                mEndCalled = true;
                if (mEndAction != null) {
                    mEndAction.run(canceled);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Animator.cancel() calls onAnimationCancel and then onAnimationEnd. The mEndCalled
            // flag makes the end action run once, with canceled = true.
            end(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            end(false);
        }
    }

    /**
     * Sets an action to run when the animation is about to start.
     *
     * @param animator The animator which gets the listener attached.
     * @param startAction The action which will run when the animation is about to start.
     * @return The {@link ObjectAnimator} instance which was passed to this method.
     */
    public static ObjectAnimator withStartAction(ObjectAnimator animator, Runnable startAction) {
        // Each call adds its own listener, so setting a start and an end action attaches two
        // listeners.
        MyAnimationListener listener = new MyAnimationListener();
        listener.mStartAction = startAction;
        animator.addListener(listener);

        return animator;
    }

    /**
     * Sets an action to run when the animation ends or is canceled.
     *
     * @param animator The animator which gets the listener attached.
     * @param endAction The action which will run when the animation ended.
     * @return The {@link ObjectAnimator} instance which was passed to this method.
     */
    public static ObjectAnimator withEndAction(ObjectAnimator animator, EndAction endAction) {
        MyAnimationListener listener = new MyAnimationListener();
        listener.mEndAction = endAction;
        animator.addListener(listener);

        return animator;
    }

    /**
     * Checks whether any visibility animation is running.
     * @see #isVisibilityAnimationRunning(View, int)
     *
     * @param view The target {@link View}.
     * @return True, if any visibility animation is running.
     */
    public static boolean isVisibilityAnimationRunning(View view) {
        Object tag = view.getTag(R.id.amsc_visibility_target);
        // True for any target visibility, unlike the two-argument overload.
        return tag instanceof Integer;
    }
}
