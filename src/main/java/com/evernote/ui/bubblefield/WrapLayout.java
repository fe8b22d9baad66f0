/*
 * Arranges child views left to right and starts a new row whenever the next child would pass the
 * right edge, the way text wraps. onMeasure and onLayout run the same walk over every child that
 * is not GONE. onMeasure uses it to work out the total height, and onLayout uses it to place each
 * child at its measured size. The gaps come from each child's WrapLayoutParams margins, which
 * default to the spacing read in the constructor. When alignBottom is set, onLayout hands each
 * finished row to alignLineBottom, which moves the shorter children down so their bottoms line up.
 */
package com.evernote.ui.bubblefield;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.ui.helper.DisplayUtils;

import com.obnevio.verse.R;

/**
 * This class is a layout that displays each sub-view in rows and colums
 * similar to how text lines wrap in document
 *
 */
public class WrapLayout extends ViewGroup {

    // These are the vertical spacing between views
    private int verticalSpacing;

    // Horizontal spacing between views.
    private int horizontalSpacing;

    // if align bottom, all child will align-bottom in each line.
    private boolean alignBottom;

    public WrapLayout(Context context) {
        this(context, null);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With no attrs, both spacings fall back to 1dp converted to pixels and bottom alignment is
     * off. Otherwise styled attribute indices 1, 2 and 0 give horizontal spacing, vertical spacing
     * and alignBottom, and each missing value falls back the same way.
     */
    public WrapLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);

        getResources();
        int defaultValue = DisplayUtils.dpToPx(1.0F);
        if (attrs == null) {
            horizontalSpacing = defaultValue;
            verticalSpacing = defaultValue;
            alignBottom = false;
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WrapLayout, defStyle, 0);
            horizontalSpacing = a.getDimensionPixelSize(1, defaultValue);
            verticalSpacing = a.getDimensionPixelSize(2, defaultValue);
            alignBottom = a.getBoolean(0, false);
            // The TypedArray is recycled only after all three values are read, because it may not
            // be read after recycle.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Wrapping needs a width limit, so an unspecified width measures as 0 by 0 and no child is
        // measured.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(0, 0);
            return;
        }

        // Horizontal padding is taken off here, and the same value is reported as the measured
        // width at the end.
        final int availableWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();

        final int count = this.getChildCount();

        // Iterate through all children, measuring them and computing our dimensions
        // from their size.
        int currentX = getPaddingLeft();
        int currentY = getPaddingTop();

        // height of the current row, including the vertical margin
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final WrapLayout.WrapLayoutParams params = (WrapLayout.WrapLayoutParams) child.getLayoutParams();

                // Children are limited to the available width; height is limited only for wrap_content
                child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                        (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
                                ? MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST)
                                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                int childWidth = child.getMeasuredWidth();
                rowHeight = (int) Math.max(rowHeight, child.getMeasuredHeight() + params.verticalMargin);

                // Do we need to go to the next line?
                if (this.getPaddingRight() + currentX + childWidth > availableWidth) {
                    currentX = getPaddingLeft();
                    currentY += rowHeight;
                    // The new row's height starts from the wrapping child alone, plus its vertical
                    // margin.
                    rowHeight = child.getMeasuredHeight() + (int) params.verticalMargin;
                }

                // The horizontal margin is added after the child, so it acts as a gap to its right
                // and the last child of a row carries a trailing gap.
                currentX += childWidth + params.horizontalMargin;
            }
        }

        // An unspecified height reports the content height. AT_MOST shrinks to the content when it
        // is smaller: a 500 limit with 180 of content gives 180. EXACTLY keeps the spec size minus
        // vertical padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            availableHeight = currentY + rowHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            int usedHeight = currentY + rowHeight;
            if (usedHeight < availableHeight) {
                availableHeight = usedHeight;
            }
        }

        setMeasuredDimension(availableWidth, availableHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = this.getChildCount();
        // The wrap limit here is the full width from the bounds, not the padded width used in
        // onMeasure.
        final int maxWidth = r - l;

        int rowHeight = 0;
        // rowIndexBegin is the index of the first child in the current row, so alignLineBottom can
        // revisit exactly that row.
        int rowIndexBegin = 0;
        int currentX = this.getPaddingLeft();
        int currentY = this.getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                final WrapLayout.WrapLayoutParams params = (WrapLayout.WrapLayoutParams) child.getLayoutParams();

                // Go to the next line?
                if (this.getPaddingRight() + currentX + childWidth > maxWidth) {
                    // The row that just ended, children rowIndexBegin up to but not including i,
                    // is aligned before rowIndexBegin is moved to i.
                    alignLineBottom(rowHeight, rowIndexBegin, i);
                    // housekeeping
                    currentX = this.getPaddingLeft();
                    currentY += rowHeight;
                    // The wrapping child seeds the new row's height. The max on the line after the
                    // layout call then keeps it growing as more children join.
                    rowHeight = (int) params.verticalMargin + childHeight;
                    rowIndexBegin = i;
                }

                // Each child goes at the top of its row. Any downward shift happens afterwards,
                // and only when alignBottom is set.
                child.layout(currentX, currentY, currentX + childWidth, currentY
                        + childHeight);

                currentX += childWidth + params.horizontalMargin;
                rowHeight = (int) Math.max(rowHeight, childHeight + params.verticalMargin);
            }
        }
        // No wrap follows the last row, so it is aligned here with count as its end index.
        alignLineBottom(rowHeight, rowIndexBegin, count);
    }

    /**
     * For each visible child in rowIndexBegin up to but not including i, the shift is rowHeight
     * minus the child's height and vertical margin. With rowHeight 50, a child 30 high and a
     * margin of 4, the child moves down 16. The tallest child gets 0 and stays put. The heights
     * come from the layout just applied, and the start index is returned unchanged.
     */
    private int alignLineBottom(int rowHeight, int rowIndexBegin, int i) {
        // moves the children of one row down so their bottoms line up
        if (alignBottom) {
            for (int j = rowIndexBegin; j < i; j++) {
                View aChild = getChildAt(j);

                if (aChild.getVisibility() != View.GONE) {
                    WrapLayoutParams p = (WrapLayoutParams) aChild.getLayoutParams();
                    int marginTop = (rowHeight - (aChild.getHeight() + (int) p.verticalMargin));

                    if (marginTop > 0) {
                        aChild.layout(aChild.getLeft(), aChild.getTop() + marginTop, aChild.getRight(),
                                aChild.getBottom() + marginTop);
                    }
                }
            }
        }

        return rowIndexBegin;
    }

    /**
     * This returns true if our LayoutParams is castable to
     * WrapLayout.WrapLayoutParams
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // A false result makes the framework convert the params through generateLayoutParams.
        return p instanceof WrapLayout.WrapLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converted params keep width, height and layout animation parameters, but their margins
        // are replaced by this layout's spacing.
        WrapLayoutParams newParams = new WrapLayoutParams(horizontalSpacing, verticalSpacing);
        newParams.width = p.width;
        newParams.layoutAnimationParameters = p.layoutAnimationParameters;
        newParams.height = p.height;
        return newParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default params have width and height 0 and use the layout's spacing as margins.
        return new WrapLayoutParams(horizontalSpacing, verticalSpacing);
    }

    /**
     * <p>
     * Per-child layout information associated with WrapLayout.
     * </p>
     */
    public static class WrapLayoutParams extends LayoutParams {

        // actually margins scaled
        public float horizontalMargin;

        /**
         * The vertical margin is added to each child's height when row heights are computed, and
         * the float is cut to int at those points.
         */
        public float verticalMargin;

        /**
         * Both margins are taken as pixel values, and width and height start at 0 through super(0,
         * 0).
         */
        public WrapLayoutParams(float scaledHorizontalMargin,
                                      float scaledVerticalMargin) {
            // set other params: width, height default is 0
            super(0, 0);
            horizontalMargin = scaledHorizontalMargin;
            verticalMargin = scaledVerticalMargin;
        }
    }

}
