/*
 * setOrientation stores the angle and asks for a new layout. onMeasure swaps the width and height
 * specs for the first child when the angle is 90 or 270. onLayout centres that child in its
 * unrotated size and rotates it about its own centre.
 */
package com.evernote.android.multishotcamera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its first child turned by a multiple of 90 degrees; at 90 and 270 the child is measured
 * with width and height swapped.
 */
public class RotateContainer extends FrameLayout {

    private int mOrientation;

    public RotateContainer(Context context) {
        this(context, null);
    }

    public RotateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degrees) {
        // Brings any angle into 0 to 359, for example -90 becomes 270 and 450 becomes 90.
        mOrientation = ((degrees % 360) + 360) % 360;
        requestLayout();
    }

    private boolean isSideways() {
        return mOrientation == 90 || mOrientation == 270;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isSideways() || getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View child = getChildAt(0);
        // Passing the height spec as the width spec measures the child in the turned frame. For a
        // 1080x1920 container at 90 degrees, the child is measured 1920 wide and 1080 tall.
        measureChild(child, heightMeasureSpec, widthMeasureSpec);
        // The container reports the child's size swapped back.
        setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int width = right - left;
        int height = bottom - top;
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // Centres the child before rotating. A 1920x1080 child in a 1080x1920 container gets left
        // -420 and top 420. Turned 90 degrees about its centre, it then covers exactly 0..1080 by
        // 0..1920.
        int childLeft = (width - childWidth) / 2;
        int childTop = (height - childHeight) / 2;
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        child.setPivotX(childWidth / 2f);
        child.setPivotY(childHeight / 2f);
        // Rotation is a drawing transform, so the layout bounds stay unrotated.
        child.setRotation(mOrientation);
    }
}
