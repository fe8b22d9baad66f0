// Stand-in for the maker's camera library (not served by any registry): the camera preview view, which
// keeps the aspect ratio it is given.
package com.evernote.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.evernote.android.camera.CameraController;

public class AutoFitTextureView extends TextureView {

    private int mRatioWidth;
    private int mRatioHeight;
    private boolean mListenForOrientationChange;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /** Hook for subclasses to set themselves up once the view is constructed. */
    protected void constructor(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    }

    public void setAspectRatio(int width, int height) {
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    /** When set, a rotation of the view updates the orientation of the pictures taken. */
    public void setListenForOrientationChange(boolean listen) {
        mListenForOrientationChange = listen;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListenForOrientationChange && !isInEditMode() && CameraController.isInitialized()
                && (w > h) != (oldw > oldh)) {
            CameraController.getInstance().onOrientationChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * mRatioWidth / mRatioHeight) {
            setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
        } else {
            setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
        }
    }
}
