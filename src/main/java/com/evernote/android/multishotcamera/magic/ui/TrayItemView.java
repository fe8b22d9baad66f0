/*
 * A View that draws one bitmap scaled into its padded area and crossfades to a new bitmap when the
 * aspect ratios match. A same-aspect bitmap goes into mBitmap2 while mProgress animates from 0 to
 * 1 over 100 ms, and it is drawn over mBitmap1 with alpha progress*255. When the animation ends,
 * the non-animated path promotes it to mBitmap1. Any other bitmap replaces the current one at
 * once. setViewSize requests a size that onMeasure uses when it fits the spec. The nested Divider
 * adds a 1 dp gap between RecyclerView items.
 */
package com.evernote.android.multishotcamera.magic.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.camera.util.RotationUtil;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.util.AnimatorCompat;
import com.evernote.android.multishotcamera.util.ViewUtil;

public class TrayItemView extends View {

    protected ObjectAnimator mAnimator;
    protected float mProgress;
    protected Bitmap mBitmap1;
    protected Bitmap mBitmap2;
    protected Paint mPaint;
    /**
     * Padded content box. It is created on the first size change, and nothing is drawn before
     * then.
     */
    protected Rect mDestinationRect;
    protected Rect mSourceRect1;
    protected Rect mSourceRect2;

    protected int mTargetWidth;
    protected int mTargetHeight;

    public TrayItemView(Context context) {
        super(context);
        constructor(context, null, 0, 0);
    }

    public TrayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context, attrs, 0, 0);
    }

    public TrayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor(context, attrs, defStyleAttr, 0);
    }

    public TrayItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        constructor(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void constructor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (isInEditMode()) {
            setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.amsc_fle_business_card_landscape));
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSourceRect1 = new Rect();
        mSourceRect2 = new Rect();
    }

    @Keep
    public float getProgress() {
        return mProgress;
    }

    @Keep
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base bitmap is drawn without a paint. The overlay uses mPaint, so only the overlay
        // gets the alpha. For example, progress 0.5 gives Math.round(127.5) = 128.
        if (mBitmap1 != null && mDestinationRect != null) {
            canvas.drawBitmap(mBitmap1, mSourceRect1, mDestinationRect, null);
            if (mBitmap2 != null) {
                mPaint.setAlpha(Math.round(mProgress * 255));
                canvas.drawBitmap(mBitmap2, mSourceRect2, mDestinationRect, mPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A spec size of 0 is replaced by the target, so that dimension counts as fitting.
        if (measuredWidth == 0) {
            measuredWidth = mTargetWidth;
        }
        if (measuredHeight == 0) {
            measuredHeight = mTargetHeight;
        }

        // The target size is used only if both parts are positive and fit the spec. For example,
        // target 120x90 with spec 200x0 gives 120x90, while target 300x90 falls back to default
        // measuring.
        if (mTargetWidth > measuredWidth || mTargetHeight > measuredHeight || mTargetWidth <= 0 || mTargetHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(mTargetWidth, mTargetHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mDestinationRect == null) {
            mDestinationRect = new Rect();
        }
        mDestinationRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    public void setViewSize(int width, int height) {
        // Only an actual change triggers a new layout pass.
        if (width != mTargetWidth || height != mTargetHeight) {
            mTargetWidth = width;
            mTargetHeight = height;
            requestLayout();
        }
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        setBitmap(bitmap, true);
    }

    private void setBitmap(@Nullable Bitmap bitmap, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        // Reset without invalidate. The animator starts from this value, because ofFloat with only
        // an end value reads getProgress.
        mProgress = 0f;
        boolean animatorAspectOk = false;
        if (animate && mBitmap1 != null && bitmap != null) {
            animatorAspectOk = true;
            // Aspect ratio as width per 100 height, truncated. 4000x3000 and 1600x1200 both give
            // 133 and crossfade, while 3000x4000 gives 75 and swaps immediately.
            int width1 = (int) ((float) mBitmap1.getWidth() / mBitmap1.getHeight() * 100f);
            int width2 = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * 100f);
            if (width1 != width2) {
                animatorAspectOk = false;
            }
        }
        if (animatorAspectOk) {
            mBitmap2 = bitmap;
            mSourceRect2.set(0, 0, bitmap.getWidth(), mBitmap2.getHeight());

            mAnimator = ObjectAnimator.ofFloat(this, "progress", 1f);
            mAnimator.setDuration(100L);
            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimatorCompat.withEndAction(mAnimator, new AnimatorCompat.EndAction() {
                @Override
                public void run(boolean canceled) {
                    // Cleared before the recursive call, so that call does not cancel the animator
                    // that is just ending.
                    mAnimator = null;
                    // animate=false takes the immediate branch, which moves mBitmap2 into mBitmap1
                    // and clears the overlay.
                    setBitmap(mBitmap2, false);
                }
            }).start();
        } else {
            // The immediate path drops any overlay. A null bitmap leaves mBitmap1 null, so onDraw
            // draws nothing.
            mBitmap2 = null;
            mBitmap1 = bitmap;
            if (bitmap != null) {
                mSourceRect1.set(0, 0, bitmap.getWidth(), mBitmap1.getHeight());
            }
            invalidate();
        }
    }

    public static class Divider extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item except the last gets the gap, so space appears only between items.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                int size = ViewUtil.dpToPixels(view.getContext(), 1);
                // In the horizontal layout the gap goes to the right of the item. Otherwise it
                // goes below the item.
                if (RotationUtil.useHorizontalLayout()) {
                    outRect.right = size;
                } else {
                    outRect.bottom = size;
                }
            }
        }
    }
}
