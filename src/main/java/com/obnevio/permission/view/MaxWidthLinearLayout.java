/*
 * LinearLayout whose measured width is capped at a maximum read from its layout attributes.
 */
package com.obnevio.permission.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obnevio.login.StyleableIds;

public class MaxWidthLinearLayout extends LinearLayout {

    /**
     * Integer.MAX_VALUE means no cap; only the two-argument constructor reads a value.
     */
    private int maxWidth = Integer.MAX_VALUE;

    public MaxWidthLinearLayout(final Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray proxy = getContext().obtainStyledAttributes(attrs, StyleableIds.attrsOctet);
        // Reads the dimension at index 5 of the styleable array; the default leaves the layout
        // uncapped when the attribute is absent.
        maxWidth = proxy.getDimensionPixelSize(5, Integer.MAX_VALUE);
        proxy.recycle();
    }

    /**
     * Example: offered 1080 px with maxWidth 600, the spec is rebuilt as 600 with the same mode;
     * offered 400 px, it is unchanged. A maxWidth of zero or below disables the cap.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        final int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (maxWidth > 0 && maxWidth < measuredWidth) {
            final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
