/*
 * A LinearLayout that caps its measured width at a maximum taken from XML attributes and leaves
 * the height spec unchanged.
 */
package com.evernote.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obnevio.login.StyleableIds;

public class MaxWidthLinearLayout extends LinearLayout {

    private int maxWidth = Integer.MAX_VALUE;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray b = getContext().obtainStyledAttributes(attrs, StyleableIds.attrsOctet);
        // Index 5 of the styleable array supplies the cap. When the attribute is absent,
        // Integer.MAX_VALUE means no cap, which is also the value the one-argument constructor
        // keeps.
        maxWidth = b.getDimensionPixelSize(5, Integer.MAX_VALUE);
        b.recycle();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only a narrower cap rewrites the spec, and the parent's mode is kept. For example, a cap
        // of 600 turns an EXACTLY 900 spec into EXACTLY 600, while a 400 spec passes through
        // untouched.
        if (maxWidth > 0 && maxWidth < width) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
