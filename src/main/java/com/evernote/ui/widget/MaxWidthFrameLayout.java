/*
 * A frame layout that limits its content to maxWidth when it is offered more width. It either
 * centers the content with equal side padding or narrows the width spec. Both can be limited to
 * landscape and to FeatureCheck.isEnabled(). Only the attribute constructor sets a cap; the
 * single-argument one keeps Integer.MAX_VALUE, which never applies.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obnevio.login.StyleableIds;

import account.FeatureCheck;

public class MaxWidthFrameLayout extends FrameLayout {
    private int maxWidth = Integer.MAX_VALUE;
    private boolean centerContent;
    private boolean landscapeOnly;
    private boolean featureCheckEnabled;

    public MaxWidthFrameLayout(Context context) {
        super(context);
    }

    public MaxWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.attrsQuad);
        maxWidth = a.getDimensionPixelSize(3, Integer.MAX_VALUE);
        centerContent = a.getBoolean(1, false);
        landscapeOnly = a.getBoolean(0, false);
        featureCheckEnabled = a.getBoolean(2, false);
        a.recycle();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currWidth = MeasureSpec.getSize(widthMeasureSpec);
        int orientation = getContext().getResources().getConfiguration().orientation;

        // Example: 1000 px offered and maxWidth 600. With centering, the side padding is 200 px
        // each. Without it, the spec becomes 600 px with the original mode.
        if (maxWidth > 0 && maxWidth < currWidth && (!landscapeOnly || orientation == Configuration.ORIENTATION_LANDSCAPE) &&
                (!featureCheckEnabled || FeatureCheck.isEnabled())) {

            if (centerContent) {
                setPadding((currWidth - maxWidth) / 2, getPaddingTop(), (currWidth - maxWidth) / 2, getPaddingBottom());
            } else {
                int mode = MeasureSpec.getMode(widthMeasureSpec);

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
            }
        } else if (centerContent) {
            // When no cap applies, centering resets the side padding to 0, replacing any side
            // padding set elsewhere.
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(WidthChangeListener listener) {
    }

    public void setMaxWidth(int maxWidth) {
        // Requests a layout so that the new cap applies at the next measure.
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public interface WidthChangeListener {
        void onWidthChanged();
    }
}
