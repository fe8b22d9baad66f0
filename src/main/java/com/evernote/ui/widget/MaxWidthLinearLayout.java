/*
 * Caps the measured width at a maximum chosen by screen orientation, and caps the height
 * separately. When the width cap applies, it either shrinks the width spec to that maximum or,
 * with centerContent, pads left and right equally so the content is centred in the full width.
 * centeredPaddingApplied records that padding, so a later pass without centring sets left and
 * right padding back to zero. The width cap can be limited to phones and to portrait; the height
 * cap is skipped on non-phones when constrainHeight is set.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evernote.util.DeviceUtil;

import com.obnevio.verse.R;

/**
 * Creates a linear layout that will cap the maximum width. It is especially
 * useful when you make a layout that will be set as HeaderView/FooterView in a
 * ListView without limiting it's width.
 */
public class MaxWidthLinearLayout extends LinearLayout {

    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int maxWidthPortrait = Integer.MAX_VALUE;
    private int maxWidthLandscape = Integer.MAX_VALUE;
    private boolean centerContent;
    private boolean portraitOnly;
    private boolean centeredPaddingApplied;
    private boolean constrainHeight = false;
    private boolean phoneOnly = false;

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.MaxWidthLinearLayout);
        maxWidth = a.getDimensionPixelSize(5, Integer.MAX_VALUE);
        maxHeight = a.getDimensionPixelSize(4, Integer.MAX_VALUE);
        // The portrait and landscape limits fall back to maxWidth when they are not given.
        maxWidthPortrait = a.getDimensionPixelSize(7, maxWidth);
        maxWidthLandscape = a.getDimensionPixelSize(6, maxWidth);
        centerContent = a.getBoolean(1, false);
        portraitOnly = a.getBoolean(0, false);
        constrainHeight = a.getBoolean(2, false);
        phoneOnly = a.getBoolean(3, false);
        a.recycle();
    }

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        final int orientation = getContext().getResources().getConfiguration().orientation;
        final int effectiveMaxWidth = (orientation == Configuration.ORIENTATION_PORTRAIT) ? maxWidthPortrait : maxWidthLandscape;

        // If only supporting maxWidth on phones then make sure it is a phone before continuing.
        if (!(phoneOnly && !DeviceUtil.isPhone())
                && (effectiveMaxWidth > 0) && (effectiveMaxWidth < width)
                && (!portraitOnly || (orientation == Configuration.ORIENTATION_PORTRAIT))) {
            // Example: an offered 1200 px and a limit of 800 give 200 px of padding on each side;
            // the width spec itself is left unchanged.
            if (centerContent) {
                final int xPad = (width - effectiveMaxWidth) / 2;
                setPadding(xPad, getPaddingTop(), xPad, getPaddingBottom());
                centeredPaddingApplied = true;
            } else {
                if (centeredPaddingApplied) {
                    centeredPaddingApplied = false;
                    // Resets the padding to zero, not to any padding set before centring.
                    setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                }
                final int measureSpec = MeasureSpec.getMode(widthMeasureSpec);
                // Keeps the parent's measure mode and only lowers the size.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(effectiveMaxWidth, measureSpec);
            }
        } else {
            if (centeredPaddingApplied) {
                centeredPaddingApplied = false;
                setPadding(0, getPaddingTop(), 0, getPaddingBottom());
            }
        }

        // Checked whatever happened to the width, unless constrainHeight is set on a device that
        // isn't a phone.
        if (!constrainHeight || DeviceUtil.isPhone()) {
            if ((maxHeight > 0) && (maxHeight < height)) {
                final int measureSpec = MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, measureSpec);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
