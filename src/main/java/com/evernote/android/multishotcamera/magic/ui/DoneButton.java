/*
 * A circular image button that scales in and out of view and darkens with a black overlay while
 * disabled. Showing and hiding animate scale between 0 and 1. Enabling animates a progress value
 * that onDraw turns into the overlay's alpha. On each size change the view is clipped to an oval
 * and offset according to the hosting activity and orientation. The showing flag, enabled flag and
 * progress are saved in a Bundle around the superclass state, and restore snaps scale and progress
 * to match them.
 */
package com.evernote.android.multishotcamera.magic.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.evernote.android.camera.util.RotationUtil;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.BaseMagicCameraActivity;
import com.evernote.android.multishotcamera.magic.MagicCameraActivity;
import com.evernote.android.multishotcamera.magic.MagicCameraSimpleActivity;

 public class DoneButton extends ImageView {

    /**
     * Bundle keys; the superclass state is nested under SUPER_STATE so ImageView still restores
     * its own part.
     */
    private static final String SUPER_STATE = "SUPER_STATE";
    private static final String SHOWING = "SHOWING";
    private static final String ENABLED_PROGRESS = "ENABLED_PROGRESS";
    private static final String ENABLED = "ENABLED";

    /**
     * Runs from 0 (disabled) to 1 (enabled) and sets the overlay alpha in onDraw.
     */
    private float mEnabledProgress;
    private boolean mShowing;

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private boolean mEnabled;

    private ObjectAnimator mEnabledProgressAnimator;

    public DoneButton(Context context) {
        super(context);
        constructor(context, null, 0, 0);
    }

    public DoneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context, attrs, 0, 0);
    }

    public DoneButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor(context, attrs, defStyleAttr, 0);
    }

    public DoneButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        constructor(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void constructor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mShowing = false;
        // Starts collapsed at scale 0 without animation, so nothing is visible until show() is
        // called.
        hide(false);
        mEnabled = isEnabled();
        mEnabledProgress = mEnabled ? 1.0f : 0.0f;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Kept together with setEnabledProgress because the animator in setEnabled finds this property
     * only by reflection under the name "enabledProgress". Since it is given only an end value, it
     * reads the start value through this getter.
     */
    @Keep
    public float getEnabledProgress() {
        return mEnabledProgress;
    }

    public void hide() {
        hide(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int maxAlpha = 120;
        // Alpha falls linearly as progress rises: 0 gives 120, 0.5 gives 60 and 1 gives 0, so an
        // enabled button shows no overlay.
        mPaint.setAlpha((int) (maxAlpha - mEnabledProgress * maxAlpha));
        // The radius is half the width, so the circle fills a square view; the oval outline clips
        // anything outside it.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, mPaint);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mShowing = bundle.getBoolean(SHOWING, mShowing);
            mEnabledProgress = bundle.getFloat(ENABLED_PROGRESS, mEnabledProgress);
            mEnabled = bundle.getBoolean(ENABLED, mEnabled);

            // Only the nested superclass state is passed on; a state that is not a Bundle goes to
            // super unchanged.
            state = bundle.getParcelable(SUPER_STATE);
        }

        super.onRestoreInstanceState(state);

        // make sure the state is up to date
        if (mShowing && (getScaleX() < 1.0f || getScaleY() < 1.0f)) {
            show(false);
        } else if (!mShowing && (getScaleX() > 0.0f || getScaleY() > 0.0f)) {
            hide(false);
        }

        // Re-applies the enabled state without animation, which also sets progress to exactly 0 or
        // 1 and replaces any restored in-between value.
        setEnabled(mEnabled, false);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        bundle.putBoolean(SHOWING, mShowing);
        bundle.putFloat(ENABLED_PROGRESS, mEnabledProgress);
        bundle.putBoolean(ENABLED, mEnabled);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;

        // The outline is rebuilt on every size change so the clipping follows the new bounds.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, mWidth, mHeight);
            }
        });
        setClipToOutline(true);

        Context context = getContext();

        // Offsets depend on the host activity; any other host gets no translation here.
        if (context instanceof MagicCameraActivity) {
            if (isInEditMode() || RotationUtil.isPortrait(context)) {
                setTranslationX(-w);
                int trayOffset = -((BaseMagicCameraActivity) context).getTrayHeightPort();
                // Portrait: shifted left by its full width and up by the tray height less half its
                // own height; for example, tray 200 and h 60 give -200 + 30 = -170.
                setTranslationY(trayOffset + h / 2);
            } else {
                setTranslationY(h);
                int trayOffset = -((BaseMagicCameraActivity) context).getTrayWidthLand();
                // Landscape mirrors this: shifted down by its height and left by the tray width
                // less half its width.
                setTranslationX(trayOffset + w / 2);
            }
        } else if (context instanceof MagicCameraSimpleActivity) {
            Resources resources = getResources();
            float margin = resources.getDimension(R.dimen.amsc_capture_button_margin);
            float size = resources.getDimension(R.dimen.amsc_capture_button_size);

            if (RotationUtil.isPortrait(context)) {
                setTranslationX(-w);
                // For example, margin 16, size 72 and h 48 give -(16 + 36 - 24) = -28.
                setTranslationY(-(margin + size / 2 - h / 2));
            } else {
                setTranslationY(h);
                setTranslationX(-(margin + size / 2 - w / 2));
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // ignore touches while the button is hidden
        return mShowing && super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        setEnabled(enabled, true);
    }

    @Keep
    public void setEnabledProgress(float enabledProgress) {
        mEnabledProgress = enabledProgress;
        invalidate();
    }

    public void show() {
        show(true);
    }

    private void hide(boolean animate) {
        mShowing = false;
        // Cancels any running show animation first, so two scale animations never compete.
        animate().cancel();

        if (getScaleX() != 0.0f || getScaleY() != 0.0f) {
            if (animate) {
                animate().scaleX(0.0f).scaleY(0.0f).setInterpolator(new AccelerateInterpolator()).setDuration(220);
            } else {
                setScaleX(0.0f);
                setScaleY(0.0f);
            }
        }
    }

    private void show(boolean animate) {
        mShowing = true;
        animate().cancel();

        if (getScaleX() != 1.0f || getScaleY() != 1.0f) {
            if (animate) {
                // The overshoot interpolator lets the scale pass 1 briefly before it settles.
                animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new OvershootInterpolator()).setDuration(400);
            } else {
                animate().cancel();
                setScaleX(1.0f);
                setScaleY(1.0f);
            }
        }
    }

    public void setEnabled(boolean enabled, boolean animate) {
        // Calls the superclass directly, because the one-argument override would lead back here.
        super.setEnabled(enabled);
        mEnabled = enabled;

        // A running fade is cancelled so the newest target wins, and the new animator continues
        // from whatever progress the old one had reached.
        if (mEnabledProgressAnimator != null) {
            mEnabledProgressAnimator.cancel();
            mEnabledProgressAnimator = null;
        }

        float targetProgress = enabled ? 1.0f : 0.0f;

        if (!animate) {
            setEnabledProgress(targetProgress);
        } else {
            mEnabledProgressAnimator = ObjectAnimator.ofFloat(this, "enabledProgress", targetProgress);
            mEnabledProgressAnimator.setDuration(300);
            mEnabledProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mEnabledProgressAnimator.start();
        }
    }
}
