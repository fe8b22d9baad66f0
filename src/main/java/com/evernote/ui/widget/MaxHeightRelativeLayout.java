/*
 * Limits the measured height to maxHeight when the parent offers more. It either shrinks the
 * height spec to maxHeight or, when paddingInsteadOfBound is set, splits the excess into equal top
 * and bottom padding so the content sits centred in the full height. The padding present before
 * the first adjustment is saved and put back once the cap no longer applies.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obnevio.verse.R;

public class MaxHeightRelativeLayout extends RelativeLayout {

    private int maxHeight = Integer.MAX_VALUE;
    private boolean paddingInsteadOfBound;
    private boolean paddingApplied;
    private int basePaddingTop;
    private int basePaddingBottom;

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.MaxHeightRelativeLayout);
        maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        paddingInsteadOfBound = a.getBoolean(1, false);
        a.recycle();
    }

    public MaxHeightRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxTotalHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A maxHeight of 0 or less, or one not below the offered size, leaves the spec unchanged;
        // top and bottom padding added by an earlier pass is then put back to its original values.
        if ((maxHeight > 0) && (maxHeight < maxTotalHeight)) {
            if (paddingInsteadOfBound) {
                // Saves the original padding only once, so later passes don't record the padding
                // this method set itself.
                if (!paddingApplied) {
                    basePaddingTop = getPaddingTop();
                    basePaddingBottom = getPaddingBottom();
                    paddingApplied = true;
                }
                // Example: an offered 1000 px and a maxHeight of 600 give 200 px of padding at the
                // top and bottom.
                setPadding(getPaddingLeft(), (maxTotalHeight - maxHeight) / 2, getPaddingRight(), (maxTotalHeight - maxHeight) / 2);
            } else {
                final int measureSpec = MeasureSpec.getMode(heightMeasureSpec);
                // Keeps the parent's measure mode and only lowers the size.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, measureSpec);
            }
        } else if (paddingInsteadOfBound && paddingApplied) {
            setPadding(getPaddingLeft(), basePaddingTop, getPaddingRight(), basePaddingBottom);
            paddingApplied = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
