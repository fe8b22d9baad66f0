/*
 * A LinearLayout that measures no wider than a maximum width read from its XML attributes, while
 * height measurement is left entirely to LinearLayout.
 */
package com.evernote.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obnevio.login.StyleableIds;

public class RedesignMaxWidthLinearLayout extends LinearLayout {

    private int maxWidth = Integer.MAX_VALUE;

    public RedesignMaxWidthLinearLayout(Context context) {
        super(context);
    }

    public RedesignMaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray b = getContext().obtainStyledAttributes(attrs, StyleableIds.attrsOctet);
        // The attribute at index 5 becomes the cap. Without it, or with the one-argument
        // constructor, maxWidth stays at Integer.MAX_VALUE and never restricts anything.
        maxWidth = b.getDimensionPixelSize(5, Integer.MAX_VALUE);
        b.recycle();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The spec is replaced only when the cap is positive and smaller than the offered size.
        // For example, cap 500 against AT_MOST 800 gives AT_MOST 500, and the original mode
        // survives.
        if (maxWidth > 0 && maxWidth < width) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
