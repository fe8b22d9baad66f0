package com.evernote.android.multishotcamera.magic.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Keep;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.util.AnimatorCompat;
import com.evernote.android.multishotcamera.util.MathUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class to display and animate two bitmaps. The transition is done from the first bitmap to a second bitmap.
 * Either the second bitmap is displayed or the first is, depending on the settings.
 */
public class BitmapTransitionView extends View {

    private static final boolean DEBUG_EMPTY_VIEW = false;

    /**
     * scales the bitmap to the maximum boundaries so that the complete view is filled, but the bitmap might not entirely fit the view's boundaries
     */
    public static final int CENTER_CROP = 0;

    /**
     * scales the bitmap so that it fits the view's boundaries
     */
    public static final int CENTER_INSIDE = 1;

    private static final String SUPER_STATE = "SUPER_STATE";
    private static final String FIRST_BITMAP = "FIRST_BITMAP";
    private static final String SECOND_BITMAP = "SECOND_BITMAP";
    private static final String FIRST_BITMAP_ROTATION = "FIRST_BITMAP_ROTATION";

    private Bitmap mFirstBitmap;
    private Bitmap mSecondBitmap;

    private Paint mProgressPaint;

    private float mProgress;

    private float mBitmapScale;
    private int mScaleType;

    private boolean mExchangeBitmaps;
    private boolean mFadingTransitionEnforced;
    private boolean mOutlineEnabled;
    private boolean mOutlineVisible;
    private float mOutlineAlpha;
    private boolean mAlignCenter;
    private boolean mCropToPadding;
    private int mWidth;
    private int mHeight;
    private boolean mHasPendingLoadAnimation;
    private int mTargetRotation;
    private boolean mForceAnimationOnSizeChanged;
    private int mFirstBitmapRotation;
    private int mBitmapLoadDuration;
    private Matrix mMatrix;

    private ObjectAnimator mProgressAnimator;
    private boolean mSecondFadingEdge;

    private ObjectAnimator mOutlineAnimator;

    public BitmapTransitionView(Context context) {
        super(context);
        constructor(context, null, 0, 0);
    }

    public BitmapTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context, attrs, 0, 0);
    }

    public BitmapTransitionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor(context, attrs, defStyle, 0);
    }

    public BitmapTransitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        constructor(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Fades the view in after the first bitmap was loaded.
     */
    private void playInitialLoadAnimation() {
        AnimatorCompat.from(this).withLayer().alpha(1).setInterpolator(new AccelerateInterpolator()).setDuration(mBitmapLoadDuration);
    }

    protected void animateOutlineAlpha() {
        cancelOutlineAnimation();

        // Animates from the current alpha to 1 through setOutlineAlpha, which @Keep preserves.
        mOutlineAnimator = ObjectAnimator.ofFloat(this, "outlineAlpha", 1f);
        mOutlineAnimator.setDuration(200);
        mOutlineAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mOutlineAnimator.start();
    }

    /**
     * Animate to another bitmap without fading edges.
     *
     * @param bitmap   The target bitmap.
     * @param duration The duration of the animation.
     */
    public void animateTo(Bitmap bitmap, long duration) {
        animateTo(bitmap, duration, false);
    }

    protected void cancelOutlineAnimation() {
        if (mOutlineAnimator != null) {
            mOutlineAnimator.cancel();
            mOutlineAnimator = null;
        }
    }

    @SuppressWarnings("ResourceType")
    protected void constructor(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMatrix = new Matrix();

        // Gives the layout preview a placeholder image.
        if (isInEditMode()) {
            mFirstBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.amsc_cam_camera);
        }

        // default values
        mExchangeBitmaps = true;
        mFadingTransitionEnforced = false;
        mBitmapScale = 1f;
        mOutlineEnabled = false;
        mAlignCenter = true;
        mScaleType = CENTER_INSIDE;
        mCropToPadding = false;
        mBitmapLoadDuration = 0;

        // read custom attributes
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.amsc_BitmapTransitionView, defStyle, defStyleRes);
                mExchangeBitmaps = a.getBoolean(R.styleable.amsc_BitmapTransitionView_amsc_exchange_bitmaps, mExchangeBitmaps);
                mFadingTransitionEnforced = a.getBoolean(R.styleable.amsc_BitmapTransitionView_amsc_fading_transition_enforced, mFadingTransitionEnforced);
                mBitmapScale = a.getFloat(R.styleable.amsc_BitmapTransitionView_amsc_bitmap_scale, mBitmapScale);
                mOutlineEnabled = a.getBoolean(R.styleable.amsc_BitmapTransitionView_amsc_outline_enabled, mOutlineEnabled);
                mAlignCenter = a.getBoolean(R.styleable.amsc_BitmapTransitionView_amsc_align_center, mAlignCenter);
                // The value must be CENTER_CROP or CENTER_INSIDE, or getScale throws.
                mScaleType = a.getInt(R.styleable.amsc_BitmapTransitionView_amsc_scale_type, mScaleType);
                mCropToPadding = a.getBoolean(R.styleable.amsc_BitmapTransitionView_amsc_crop_to_padding, mCropToPadding);
                mBitmapLoadDuration = a.getInt(R.styleable.amsc_BitmapTransitionView_amsc_bitmap_load_duration, mBitmapLoadDuration);
            } finally {
                if (a != null) {
                    // A TypedArray must be recycled even if reading fails.
                    a.recycle();
                }
            }
        }
    }

    /**
     * @return The bitmap scale.
     */
    public float getBitmapScale() {
        return mBitmapScale;
    }

    /**
     * @return The first displayed bitmap.
     */
    public Bitmap getFirstBitmap() {
        return mFirstBitmap;
    }

    /**
     * @return The height of the first bitmap.
     */
    public int getFirstBitmapHeight() {
        int width = getFirstBitmapWidthUnscaled();
        int height = getFirstBitmapHeightUnscaled();
        return (int) (getScale(width, height) * height);
    }

    protected int getFirstBitmapHeightUnscaled() {
        // Quarter-turn orientations swap width and height. The same applies to the width getter.
        boolean swap = mFirstBitmapRotation == 90 || mFirstBitmapRotation == 270;
        return swap ? mFirstBitmap.getWidth() : mFirstBitmap.getHeight();
    }

    /**
     * @return The width of the first bitmap.
     */
    public int getFirstBitmapWidth() {
        int width = getFirstBitmapWidthUnscaled();
        return (int) (getScale(width, getFirstBitmapHeightUnscaled()) * width);
    }

    protected int getFirstBitmapWidthUnscaled() {
        boolean swap = mFirstBitmapRotation == 90 || mFirstBitmapRotation == 270;
        return swap ? mFirstBitmap.getHeight() : mFirstBitmap.getWidth();
    }

    /**
     * Used by {@link ObjectAnimator}.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Keep
    public float getOutlineAlpha() {
        return mOutlineAlpha;
    }

    /**
     * Used by {@link ObjectAnimator}.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    @Keep
    public float getProgress() {
        return mProgress;
    }

    /**
     * Gets the scale factor for an input bitmap depending on the view's size and the {@link #mScaleType} and {@link #mBitmapScale}.
     *
     * @return The scale factor.
     */
    protected float getScale(Bitmap bitmap) {
        return getScale(bitmap.getWidth(), bitmap.getHeight());
    }

    public int getScaleType() {
        return mScaleType;
    }

    /**
     * @return The second displayed bitmap.
     */
    public Bitmap getSecondBitmap() {
        return mSecondBitmap;
    }

    /**
     * @return The height of the second bitmap.
     */
    public int getSecondBitmapHeight() {
        int width = getSecondBitmapWidthUnscaled();
        int height = getSecondBitmapHeightUnscaled();
        return (int) (getScale(width, height) * height);
    }

    protected int getSecondBitmapHeightUnscaled() {
        // falls back to the first bitmap while no second bitmap is set
        if (mSecondBitmap != null) {
            return mSecondBitmap.getHeight();
        }
        return getFirstBitmapHeightUnscaled();
    }

    /**
     * @return The width of the second bitmap.
     */
    public int getSecondBitmapWidth() {
        int width = getSecondBitmapWidthUnscaled();
        return (int) (getScale(width, getSecondBitmapHeightUnscaled()) * width);
    }

    protected int getSecondBitmapWidthUnscaled() {
        // falls back to the first bitmap while no second bitmap is set
        if (mSecondBitmap != null) {
            return mSecondBitmap.getWidth();
        }
        return getFirstBitmapWidthUnscaled();
    }

    protected boolean hasSameAspectRatioAsFirstBitmap(Bitmap bitmap) {
        // Compared with a 0.01 tolerance, using the first bitmap's rotated dimensions and the
        // other bitmap's raw dimensions.
        return bitmap != null && mFirstBitmap != null
                && Math.abs((float) getFirstBitmapWidthUnscaled() / getFirstBitmapHeightUnscaled()
                - (float) bitmap.getWidth() / bitmap.getHeight()) < 0.01f;
    }

    public boolean isAlignCenter() {
        return mAlignCenter;
    }

    public boolean isCropToPadding() {
        return mCropToPadding;
    }

    public boolean isOutlineEnabled() {
        return mOutlineEnabled;
    }

    /**
     * Called when the view gets drawn. When {@link #mAlignCenter} is set to true, the center of the view must match the center of the bitmap, otherwise the bitmaps top left corner is aligned with the view's top left corner.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mFirstBitmap == null) {
            return;
        }

        // The load fade starts on the first draw after setFirstBitmap, so the view has a size and
        // is attached before alpha animates from 0.
        if (mHasPendingLoadAnimation) {
            mHasPendingLoadAnimation = false;
            playInitialLoadAnimation();
        }

        // mWidth and mHeight stay 0 until onSizeChanged runs.
        int centerX = (mAlignCenter) ? mWidth / 2 : 0;
        int centerY = (mAlignCenter) ? mHeight / 2 : 0;

        final boolean swap = mFirstBitmapRotation == 90 || mFirstBitmapRotation == 270;
        final int originalFirstWidth = swap ? mFirstBitmap.getHeight() : mFirstBitmap.getWidth();
        final int originalFirstHeight = swap ? mFirstBitmap.getWidth() : mFirstBitmap.getHeight();
        final float firstScale = getScale(originalFirstWidth, originalFirstHeight);
        final float firstBitmapWidth = firstScale * originalFirstWidth;
        final float firstBitmapHeight = firstScale * originalFirstHeight;

        canvas.save();

        if (mCropToPadding) {
            // Clip bounds are in view-local coordinates, so the view's own right and bottom minus
            // left and top give its width and height.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getRight() - getLeft() - getPaddingRight(), getBottom() - getTop() - getPaddingBottom());
        }

        if (mSecondBitmap == null) {
            if (mAlignCenter) {
                canvas.rotate(mFirstBitmapRotation, centerX, centerY);
                canvas.scale(firstScale, firstScale, centerX, centerY);
                // The offsets use the raw bitmap size because rotate and scale apply about the
                // center afterwards.
                canvas.drawBitmap(mFirstBitmap, centerX - mFirstBitmap.getWidth() / 2, centerY - mFirstBitmap.getHeight() / 2, null);
            } else {
                canvas.scale(firstScale, firstScale, centerX, centerY);
                canvas.drawBitmap(mFirstBitmap, 0, 0, null);
            }
        } else {
            final float secondScale = getScale(mSecondBitmap);
            final int secondBitmapWidth = mSecondBitmap.getWidth();
            final int secondBitmapHeight = mSecondBitmap.getHeight();

            if (mSecondFadingEdge || mFadingTransitionEnforced) {
                // Fading edge: the first bitmap fades out as progress rises. In the hard-edge case
                // it stays opaque and the second bitmap is drawn over it.
                mProgressPaint.setAlpha((int) (255 * (1f - mProgress)));
            } else {
                // hard edge transition
                // draw first bitmap
                mProgressPaint.setAlpha(255);
            }

            mMatrix.reset();
            if (mAlignCenter) {
                if (swap) {
                    // With a 90 or 270 rotation the stored bitmap is still unrotated, so its raw
                    // width is originalFirstHeight; centering uses the raw dimensions before the
                    // rotation about the view center.
                    mMatrix.postTranslate(centerX - originalFirstHeight / 2, centerY - originalFirstWidth / 2);
                } else {
                    mMatrix.postTranslate(centerX - originalFirstWidth / 2, centerY - originalFirstHeight / 2);
                }
            }
            // Order matters: translate to center, rotate and scale about the view center, then
            // stretch. Changing the order shifts the bitmap away from the center.
            mMatrix.postRotate(mFirstBitmapRotation, centerX, centerY);
            mMatrix.postScale(firstScale, firstScale, centerX, centerY);
            final float secondScaledWidth = secondBitmapWidth * secondScale;
            final float secondScaledHeight = secondBitmapHeight * secondScale;
            // Linear blend of the first bitmap's drawn size toward the second's. Example: first
            // drawn 400 wide, second 600 wide, progress 0.5 gives 500, so the stretch is 500 / 400
            // = 1.25.
            final float widthCache = (secondScaledWidth - firstBitmapWidth) * mProgress + firstBitmapWidth;
            float firstStrechX = (widthCache) / firstBitmapWidth;
            final float heightCache = (secondScaledHeight - firstBitmapHeight) * mProgress + firstBitmapHeight;
            float firstStrechY = (heightCache) / firstBitmapHeight;
            mMatrix.postScale(firstStrechX, firstStrechY, centerX, centerY);
            canvas.drawBitmap(mFirstBitmap, mMatrix, mProgressPaint);

            // The second bitmap fades in over the first, whichever edge mode is used.
            mProgressPaint.setAlpha((int) (255 * mProgress));

            mMatrix.reset();
            if (mAlignCenter) {
                mMatrix.postTranslate(centerX - secondBitmapWidth / 2, centerY - secondBitmapHeight / 2);
            }
            mMatrix.postScale(secondScale, secondScale, centerX, centerY);
            // Mirror of the first stretch: at progress 0 the second bitmap is squeezed to the
            // first bitmap's drawn size, at 1 the stretch is 1. Both bitmaps share the same
            // blended size at every step, so they line up during the morph.
            float secondStretchX = ((1f - mProgress) * (firstBitmapWidth - secondScaledWidth) + secondScaledWidth) / secondScaledWidth;
            float secondStrechY = ((1f - mProgress) * (firstBitmapHeight - secondScaledHeight) + secondScaledHeight) / secondScaledHeight;
            mMatrix.postScale(secondStretchX, secondStrechY, centerX, centerY);
            canvas.drawBitmap(mSecondBitmap, mMatrix, mProgressPaint);
        }

        canvas.restore();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // A missing key restores null, which clears the bitmap.
            mFirstBitmap = bundle.getParcelable(FIRST_BITMAP);
            mSecondBitmap = bundle.getParcelable(SECOND_BITMAP);
            mFirstBitmapRotation = bundle.getInt(FIRST_BITMAP_ROTATION, 0);

            superState = bundle.getParcelable(SUPER_STATE);
        }

        super.onRestoreInstanceState(superState);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        if (mFirstBitmap != null) {
            bundle.putParcelable(FIRST_BITMAP, mFirstBitmap);
        }
        if (mSecondBitmap != null) {
            bundle.putParcelable(SECOND_BITMAP, mSecondBitmap);
        }
        // Saved even when it is 0, so a restore always resets the rotation; a missing key also
        // restores as 0.
        bundle.putInt(FIRST_BITMAP_ROTATION, mFirstBitmapRotation);

        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A first layout goes from 0x0, so the outline is shown without fading.
        boolean hadSize = oldw != 0 || oldh != 0;
        mWidth = w;
        mHeight = h;

        updateOutlineProvider(hadSize);

        // re-apply the target rotation for the new size
        if (mTargetRotation != 0) {
            // The force flag is used once and cleared before rotating.
            boolean force = mForceAnimationOnSizeChanged;
            mForceAnimationOnSizeChanged = false;
            rotate(mTargetRotation, force, false);
        }
    }

    /**
     * Called to rotate the view by the specified rotation in degree.
     *
     * @param rotation The rotation in degrees.
     * @param animate  Whether to animate or not.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void rotate(int rotation, boolean animate) {
        rotate(rotation, animate, true);
    }

    /**
     * Rotates the current bitmap and scales it if necessary, so that the complete bitmap stays visible.
     *
     * @param animate Whether to animate or not.
     */
    public void rotateToNext(boolean animate) {
        rotate(mTargetRotation - 90, animate, false);
    }

    /**
     * Set whether the bitmap should be aligned to the view's center or not.
     *
     * @param alignCenter if true then the bitmap is aligned to the view's center, if false then the top left corner of the bitmap is aligned with the view's top left corner
     */
    public void setAlignCenter(boolean alignCenter) {
        mAlignCenter = alignCenter;
        invalidate();
    }

    /**
     * Set the bitmap scale.
     *
     * @param scale The scale.
     */
    public void setBitmapScale(float scale) {
        mBitmapScale = scale;
        invalidate();
    }

    /**
     * @param cropToPadding true if the view should only be drawn in it's content area, false if it should also draw the padding area
     */
    public void setCropToPadding(boolean cropToPadding) {
        mCropToPadding = cropToPadding;
        invalidate();
    }

    /**
     * Set the first bitmap.
     *
     * @param firstBitmap The first bitmap.
     */
    public void setFirstBitmap(Bitmap firstBitmap) {
        setFirstBitmap(firstBitmap, 0);
    }

    /**
     * Whether the next call to {@link #onSizeChanged(int, int, int, int)} should force an animation or not.
     *
     * @see #onSizeChanged(int, int, int, int)
     */
    public void setForceAnimationOnSizeChanged(boolean forceAnimation) {
        mForceAnimationOnSizeChanged = forceAnimation;
    }

    /**
     * Set the outline alpha.
     *
     * @param alpha The alpha value.
     * @see #getOutlineAlpha()
     */
    @Keep
    public void setOutlineAlpha(float alpha) {
        // Rebuilding the provider with false keeps the animator's repeated calls from restarting
        // the fade.
        if (mOutlineAlpha != alpha) {
            mOutlineAlpha = alpha;
            updateOutlineProvider(false);
        }
    }

    public void setOutlineEnabled(boolean outlineEnabled) {
        setOutlineEnabled(outlineEnabled, true);
    }

    /**
     * Sets the animation progress in the range of 0..1.
     *
     * @param progress 0 = first bitmap, 1 = second bitmap.
     */
    @Keep
    public void setProgress(float progress) {
        // Values outside 0..1 are ignored, not clamped.
        if (mProgress != progress && progress >= 0 && progress <= 1) {
            mProgress = progress;
            invalidate();
        }
    }

    /**
     * Set the scale type.
     *
     * @param scaleType The scale type.
     * @see #CENTER_INSIDE
     * @see #CENTER_CROP
     */
    public void setScaleType(@ScaleType int scaleType) {
        mScaleType = scaleType;
        invalidate();
    }

    protected void updateOutlineProvider(final boolean animateOutline) {
        // An outline drawn around the first bitmap would be wrong for a second bitmap with a
        // different shape.
        if (mFirstBitmap == null || mWidth == 0 || mHeight == 0 || !mOutlineEnabled || (mSecondBitmap != null && !hasSameAspectRatioAsFirstBitmap(mSecondBitmap))) {
            // no outline without a bitmap, a size or a matching aspect ratio
            setOutlineProvider(null);
            mOutlineVisible = false;
            cancelOutlineAnimation();
        } else {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (mFirstBitmap == null || mWidth == 0 || mHeight == 0) {
                        outline.setEmpty();
                        mOutlineVisible = false;
                        cancelOutlineAnimation();
                    } else {
                        int centerX = mWidth / 2;
                        int centerY = mHeight / 2;

                        // Half the scale gives the half-extent from the center. The rectangle is
                        // shrunk by 1px on each side, and it assumes centered alignment and
                        // ignores the first bitmap's rotation.
                        float scale = getScale(mFirstBitmap) / 2f;
                        outline.setRect(
                                (int) (centerX - scale * mFirstBitmap.getWidth()) + 1,
                                (int) (centerY - scale * mFirstBitmap.getHeight()) + 1,
                                (int) (centerX + scale * mFirstBitmap.getWidth()) - 1,
                                (int) (centerY + scale * mFirstBitmap.getHeight()) - 1);

                        // the first time the outline becomes visible it is either faded in or shown directly
                        if (!mOutlineVisible) {
                            mOutlineVisible = true;
                            if (animateOutline) {
                                // start the animation immediately
                                mOutlineAlpha = 0;
                                animateOutlineAlpha();
                            } else {
                                mOutlineAlpha = 1;
                            }
                        }
                        outline.setAlpha(mOutlineAlpha);
                    }
                }
            });
        }
    }

    private void rotate(final int rotation, final boolean animate, boolean compareRotations) {
        Bitmap bitmap = (mSecondBitmap == null) ? mFirstBitmap : mSecondBitmap;
        if (bitmap == null) {
            return;
        }

        int normalizedRotation = MathUtil.INSTANCE.normalizeAngleDegree(rotation);
        float scale = 1f;
        if (normalizedRotation != 0 && normalizedRotation != 180) {
            float originalScale = getScale(bitmap);
            // scale for the swapped bitmap dimensions
            float newScale = getScale(bitmap.getHeight(), bitmap.getWidth());
            // Scale relative to the current fit, so a quarter turn keeps the swapped bitmap fully
            // visible. Example: CENTER_INSIDE, view 1000x500, bitmap 400x200: original scale 2.5,
            // swapped 400/200 ... min(1000/200, 500/400) = 1.25, so the scale is 0.5.
            scale = (originalScale == 0f || newScale == 0f) ? 1f : newScale / originalScale;
        }

        float currentRotation = getRotation();
        // Nothing to do if the rotation and scale already match; this also avoids restarting an
        // animation.
        if (currentRotation == normalizedRotation && getScaleX() == scale && getScaleY() == scale) {
            return;
        }

        // Moving the current rotation up by 360 makes the animated rotation go downward to the
        // target.
        if (normalizedRotation > currentRotation) {
            currentRotation += 360f;
            setRotation(currentRotation);
        }

        // Only for public rotate calls; rotateToNext and size changes keep stepping in one
        // direction.
        if (compareRotations && currentRotation > normalizedRotation + 180) {
            // take the shorter way round
            setRotation(currentRotation - 360f);
        }

        mTargetRotation = normalizedRotation;
        if (animate) {
            animate().cancel();
            // Any running view animation is cancelled first so it cannot overwrite the new scale
            // and rotation.
            AnimatorCompat.from(this).setDuration(250).withLayer().scaleX(scale).scaleY(scale).rotation(normalizedRotation);
        } else {
            setScaleX(scale);
            setScaleY(scale);
            setRotation(normalizedRotation);
        }
    }

    /**
     * Animate to another bitmap.
     *
     * @param bitmap            The target bitmap.
     * @param duration          The duration of the animation.
     * @param secondFadingEdge  True if the old bitmap should fade out while the new one fades in, false for a hard edge.
     */
    public void animateTo(final Bitmap bitmap, final long duration, boolean secondFadingEdge) {
        // Cancelling the old animator runs its end action, if any. With exchange enabled that
        // calls setFirstBitmap with the current second bitmap, so mSecondBitmap must be assigned
        // after this cancel.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }

        mSecondBitmap = bitmap;
        mSecondFadingEdge = secondFadingEdge;
        // Animates from the current progress up to 1. After an exchange, setFirstBitmap resets
        // progress to 0.
        mProgressAnimator = ObjectAnimator.ofFloat(this, "progress", 1f);
        mProgressAnimator.setDuration(duration);
        mProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        if (mExchangeBitmaps) {
            AnimatorCompat.withEndAction(mProgressAnimator, new AnimatorCompat.EndAction() {
                @Override
                public void run(boolean canceled) {
                    // On end or cancel, the second bitmap becomes the first and progress resets to
                    // 0.
                    setFirstBitmap(mSecondBitmap);
                }
            });
        }

        // The outline fades in only when the new bitmap's aspect ratio differs from the first
        // bitmap's.
        updateOutlineProvider(!hasSameAspectRatioAsFirstBitmap(mSecondBitmap));
        mProgressAnimator.start();
    }

    /**
     * Gets the scale factor depending on the input size specified by {@code bitmapWidth} and {@code bitmapHeight} and the {@link #mScaleType} and {@link #mBitmapScale}.
     *
     * @return The scale factor.
     */
    protected float getScale(int bitmapWidth, int bitmapHeight) {
        switch (mScaleType) {
            case CENTER_CROP:
                // Uses the larger ratio so the bitmap covers the view; it may overflow. A
                // zero-size view gives a scale of 0.
                return Math.max(mWidth / (float) bitmapWidth, mHeight / (float) bitmapHeight) * mBitmapScale;
            case CENTER_INSIDE:
                // Uses the smaller ratio so the whole bitmap fits inside the view.
                return Math.min(mWidth / (float) bitmapWidth, mHeight / (float) bitmapHeight) * mBitmapScale;
            default:
                // Only CENTER_CROP and CENTER_INSIDE are handled; any other value from an
                // attribute or setter fails at draw time.
                throw new IllegalStateException("not implemented");
        }
    }

    /**
     * Set the first bitmap.
     *
     * @param bitmap               The first bitmap.
     * @param imageOrientationDegs the degrees to rotate the image
     */
    public void setFirstBitmap(Bitmap bitmap, int imageOrientationDegs) {
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }

        // The load fade is only for the transition from no bitmap to a bitmap.
        boolean fired = mFirstBitmap == null && bitmap != null;
        boolean differFromEmptyView = mFirstBitmap == null || !hasSameAspectRatioAsFirstBitmap(bitmap);
        mFirstBitmap = bitmap;
        mFirstBitmapRotation = imageOrientationDegs;
        mSecondBitmap = null;
        mProgress = 0f;

        // Without a size, a duration, a first load or visibility, the bitmap is shown directly.
        if (mWidth == 0 || mHeight == 0 || mBitmapLoadDuration == 0 || !fired || getVisibility() != VISIBLE) {
            updateOutlineProvider(differFromEmptyView);
        } else {
            // animate load, the animation starts with the next draw
            setAlpha(0);
            updateOutlineProvider(false);
            mHasPendingLoadAnimation = true;
        }

        invalidate();
    }

    public void setOutlineEnabled(boolean outlineEnabled, boolean animate) {
        if (mOutlineEnabled != outlineEnabled) {
            mOutlineEnabled = outlineEnabled;
            updateOutlineProvider(animate);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
    }
}
