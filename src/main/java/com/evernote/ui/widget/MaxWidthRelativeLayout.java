package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obnevio.verse.R;

public class MaxWidthRelativeLayout extends RelativeLayout {

    private int maxWidth = Integer.MAX_VALUE;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public MaxWidthRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * @return The maximum width that this relative layout will grow.
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Set the maximum width that this relative layout can grow.
     *
     * @param newMax The new maximum width.
     */
    public void setMaxWidth(int newMax) {
        this.maxWidth = newMax;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxTotalWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int orientation = getContext().getResources().getConfiguration().orientation;

        // With landscapeOnly set, the cap is skipped in portrait; a non-positive maxWidth disables
        // it entirely.
        if ((maxWidth > 0) && (maxWidth < maxTotalWidth) && (!landscapeOnly || (orientation == Configuration.ORIENTATION_LANDSCAPE))) {
            if (usePadToBound) {
                // super.setPadding is used so the base padding recorded by the override is not
                // replaced with the centring padding. Each side is at least its base value.
                super.setPadding(
                        Math.max((maxTotalWidth - maxWidth) / 2, basePaddingLeft),
                        getPaddingTop(),
                        Math.max((maxTotalWidth - maxWidth) / 2, basePaddingRight),
                        getPaddingBottom());

                paddingApplied = true;

            } else {
                if (paddingApplied) {
                    paddingApplied = false;
                    // The base left and right padding is restored once centring no longer applies.
                    super.setPadding(basePaddingLeft, getPaddingTop(), basePaddingRight, getPaddingBottom());
                }
                final int measureSpec = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, measureSpec);
            }
        } else {
            if (paddingApplied) {
                paddingApplied = false;
                super.setPadding(basePaddingLeft, getPaddingTop(), basePaddingRight, getPaddingBottom());
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int basePaddingLeft;
    private int basePaddingRight;
    private boolean paddingApplied;
    private boolean usePadToBound;
    /**
     * Padding set from outside becomes the new base that centring falls back to. This override is
     * also what records the base values.
     */
    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        super.setPadding(left, top, right, bottom);
        basePaddingLeft = left;
        basePaddingRight = right;
        requestLayout();
    }

    private boolean landscapeOnly;

    public void setUsePadToBound(final boolean useIt) {
        this.usePadToBound = useIt;
        requestLayout();
    }

    /**
     * Constructor used when inflating from XML; reads the layout's own attributes.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public MaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor so the styled attributes and base padding
        // are read.
        this(context, attrs, 0);
    }

    /**
     * Constructor that also reads the layout's own attributes.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view.  If 0, no style
     *                 will be applied (beyond what is included in the theme). This may either
     *                 be an attribute resource, whose value will be retrieved from the current
     *                 theme, or an explicit style resource.
     */
    public MaxWidthRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The padding from XML is captured before any centring so it can be restored later.
        basePaddingLeft = getPaddingLeft();
        basePaddingRight = getPaddingRight();

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.MaxWidthRelativeLayout);
        maxWidth = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        usePadToBound = a.getBoolean(2, false);
        landscapeOnly = a.getBoolean(1, false);
        a.recycle();
    }

}
