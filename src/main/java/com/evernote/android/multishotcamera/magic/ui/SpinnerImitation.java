/*
 * A TextView styled to look like a dropdown: it draws its label with a small filled downward
 * triangle at the right edge, and blends the text color toward a fixed grey as it becomes
 * disabled. Its width comes from measuring the widest image-mode label instead of the current
 * text, so changing modes through setImageMode does not resize it. Enabling or disabling moves
 * mEnabledProgress between 1 and 0, either at once or through a 300 ms ObjectAnimator that writes
 * it by property name. onDraw reads that value on every frame.
 */
package com.evernote.android.multishotcamera.magic.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.util.ViewUtil;

import release.ReleaseChannel;

public class SpinnerImitation extends TextView {
    private static final int DISABLED_COLOR = 0xffdbdbdb;

    private ObjectAnimator mEnabledProgressAnimator;
    /**
     * 1 means fully enabled color, 0 fully grey; values in between come from the animator.
     */
    private float mEnabledProgress;
    /**
     * The color captured at construction, kept separately because onDraw overwrites the view's own
     * text color on every frame with the blended value.
     */
    private int mTextColor;

    private Path mTrianglePath;
    private Paint mTrianglePaint;

    private int mTriangleSize;

    private String mMaxString;
    private String[] mImageModeStrings;

    public SpinnerImitation(Context context) {
        super(context);
        constructor(context, null, 0, 0);
    }

    public SpinnerImitation(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context, attrs, 0, 0);
    }

    public SpinnerImitation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor(context, attrs, defStyleAttr, 0);
    }

    public SpinnerImitation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        constructor(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs lazily on first measure so it uses the paint's text size at that point. With a strict
     * greater-than, the first of equally wide labels wins. The two extra "w" characters give slack
     * beyond the widest label.
     */
    private void initMaxString() {
        if (mMaxString == null) {
            TextPaint textPaint = getPaint();
            float maxWidth = 0;
            for (String mode : mImageModeStrings) {
                float width = textPaint.measureText(mode);
                if (width > maxWidth) {
                    maxWidth = width;
                    mMaxString = mode;
                }
            }
            mMaxString += "ww";
        }
    }

    protected void constructor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ImageMode[] imageModes = ImageMode.forReleaseType(ReleaseChannel.CURRENT);
        mImageModeStrings = new String[imageModes.length];
        for (int i = 0; i < mImageModeStrings.length; i++) {
            mImageModeStrings[i] = imageModes[i].getLabel(context).toString();
        }

        // Copy of the text paint. onDraw refreshes it from the current paint so the triangle takes
        // the blended text color.
        mTrianglePaint = new Paint(getPaint());

        mTriangleSize = ViewUtil.dpToPixels(context, 10);
        // Triangle points (0,0), (size,0), (size/2,size/2): it points down and is half as tall as
        // it is wide.
        mTrianglePath = new Path();
        mTrianglePath.moveTo(0, 0);
        mTrianglePath.lineTo(mTriangleSize, 0);
        mTrianglePath.lineTo(mTriangleSize / 2, mTriangleSize / 2);
        mTrianglePath.close();

        mTextColor = getTextColors().getDefaultColor();
        mEnabledProgress = isEnabled() ? 1.0f : 0.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set before super.onDraw so the text is painted in the blended color, and before copying
        // the paint so the triangle matches it.
        setTextColor(ViewUtil.blendColors(mTextColor, DISABLED_COLOR, mEnabledProgress));

        super.onDraw(canvas);

        mTrianglePaint.set(getPaint());
        mTrianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.save();
        // Right-aligned inside the padding and vertically centered. The triangle is size/2 tall,
        // so its top sits size/4 above the middle. For example, with a 30 px size and a 60 px tall
        // view, y = 30 - 7 = 23 (integer division).
        canvas.translate(getWidth() - mTriangleSize - getPaddingRight(), getHeight() / 2 - mTriangleSize / 4);
        canvas.drawPath(mTrianglePath, mTrianglePaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if the widest label were shown, then restores the real text, so every mode
        // gets the same width.
        initMaxString();
        CharSequence previousText = getText();
        setText(mMaxString);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setText(previousText);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Plain setEnabled always animates.
        setEnabled(enabled, true);
    }

    @Keep
    public float getEnabledProgress() {
        return mEnabledProgress;
    }

    @Keep
    public void setEnabledProgress(float enabledProgress) {
        mEnabledProgress = enabledProgress;
        invalidate();
    }

    public void setImageMode(ImageMode imageMode) {
        setText(imageMode.getLabel(getContext()));
    }

    public void setEnabled(boolean enabled, boolean animate) {
        // Any running animator is cancelled first so two animations never write the value at the
        // same time.
        super.setEnabled(enabled);

        if (mEnabledProgressAnimator != null) {
            mEnabledProgressAnimator.cancel();
            mEnabledProgressAnimator = null;
        }

        float wantedProgress = enabled ? 1.0f : 0.0f;
        if (!animate) {
            setEnabledProgress(wantedProgress);
        } else {
            // With only an end value, the animator starts from the current getEnabledProgress, so
            // toggling mid-fade continues from the partial value instead of jumping.
            mEnabledProgressAnimator = ObjectAnimator.ofFloat(this, "enabledProgress", wantedProgress);
            mEnabledProgressAnimator.setDuration(300L);
            mEnabledProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mEnabledProgressAnimator.start();
        }
    }
}
