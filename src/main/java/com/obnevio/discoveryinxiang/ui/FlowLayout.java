/*
 * ViewGroup that places visible children left to right and starts a new line when the next child
 * would pass the available width, with a configurable gap between lines. onMeasure and onLayout
 * apply the same line-breaking rule and count a child's margins whenever its params are
 * MarginLayoutParams, so the measured height matches the placement. The width always takes the
 * size the parent offers, and the height is the sum of the line heights unless the parent fixes it
 * exactly. onLayout also records in lineCounts how many children land on each line.
 */
package com.obnevio.discoveryinxiang.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Children per line from the latest layout pass, rebuilt on every onLayout call.
     */
    private List<Integer> lineCounts = new ArrayList<>();

    /**
     * Gap in pixels added between lines, never above the first or below the last; zero unless set
     * in XML.
     */
    private int verticalSpacing = 0;


    public FlowLayout(Context context){
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the styled attributes, then recycles the TypedArray right away, as TypedArray
        // requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // spacing between lines
        verticalSpacing = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();
    }

    /**
     * Walks the visible children in order, measuring each one and adding its width to the current
     * line. When the line already holds a child and the next one would pass selfWidth, that line's
     * height plus verticalSpacing is added to totalHeight. Example: width 300, no padding, spacing
     * 8 and children 120, 120 and 100 wide, each 40 high: the third child wraps, giving 40 + 8 +
     * 40 = 88.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int paddingTotal = paddingLeft + paddingRight;
        // Line widths start from the horizontal padding, so the comparison with selfWidth leaves
        // room for both sides.
        int lineWidth = paddingTotal;
        int lineHeight = 0;
        int totalHeight = paddingTop;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = 0;
            int childHeight = 0;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                // totalHeight is passed as the height already used, so children measured later are
                // offered less vertical room.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, totalHeight);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                childWidth = mlp.leftMargin + mlp.rightMargin;
                childHeight = mlp.topMargin + mlp.bottomMargin;
            } else {
                // Without margin params the child is measured against the full specs and counts no
                // margins.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

            childWidth += child.getMeasuredWidth();
            childHeight += child.getMeasuredHeight();

            // lineWidth > paddingTotal means the line already holds a child, so a child wider than
            // the whole row takes a line of its own and is never preceded by an empty line.
            if (lineWidth > paddingTotal && lineWidth + childWidth > selfWidth) {
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = paddingTotal;
                lineHeight = 0;
            }
            if (childHeight > lineHeight) {
                lineHeight = childHeight;
            }
            lineWidth += childWidth;
        }
        totalHeight += lineHeight + paddingBottom;
        // An EXACTLY height spec wins; otherwise the content height is used as it is.
        setMeasuredDimension(selfWidth, selfHeightMode == MeasureSpec.EXACTLY ? selfHeight : totalHeight);
    }

    /**
     * Repeats the wrap rule from onMeasure using the measured sizes. It keeps a pen position in
     * childLeft and the running line top in paddingTop. Each child's box is offset by its left and
     * top margins, and the item's width and height including margins advance the pen and the line
     * height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // The width comes from the bounds given to this view and plays the same role as selfWidth
        // in onMeasure.
        int selfWidth = right - left;
        int paddingTotal = paddingLeft + paddingRight;
        int lineWidth = paddingTotal;
        int lineHeight = 0;
        int childLeft = paddingLeft;

        int childCount = 0;
        lineCounts.clear();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int surroundWidth = 0;
            int surroundHeight = 0;
            // Default box on the current line, before margins and before any wrap are taken into
            // account.
            int childX = childLeft;
            int childRight = childLeft + childWidth;
            int childTop = paddingTop;
            int childBottom = childTop + childHeight;

            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                surroundWidth = mlp.leftMargin + mlp.rightMargin;
                surroundHeight = mlp.topMargin + mlp.bottomMargin;
                childRight = childLeft + mlp.leftMargin + childWidth;
                childTop = childTop + mlp.topMargin;
                childBottom = paddingTop + mlp.topMargin + childHeight;
                childX = childLeft + mlp.leftMargin;
            }

            int itemWidth = childWidth + surroundWidth;
            int itemHeight = childHeight + surroundHeight;
            //如果超出宽度，则换行
            if (lineWidth > paddingTotal && lineWidth + itemWidth > selfWidth) {
                // Closes the current line by storing its child count, then moves the pen to the
                // next line's left edge and top.
                lineCounts.add(childCount);
                childCount = 0;
                //设置好横坐标，和纵坐标
                childLeft = paddingLeft;
                paddingTop += lineHeight + verticalSpacing;
                lineWidth = paddingTotal;
                lineHeight = 0;

                // The box above was computed for the old line, so it is recomputed from the new
                // line's start and top.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    childRight = childLeft + mlp.leftMargin + childWidth;
                    childX = childLeft + mlp.leftMargin;
                    childTop = paddingTop + mlp.topMargin;
                    childBottom = paddingTop + mlp.topMargin + childHeight;
                } else {
                    childRight = childLeft + childWidth;
                    childX = childLeft;
                    childTop = paddingTop;
                    childBottom = paddingTop + childHeight;
                }
            }
            //调整位置
            child.layout(childX, childTop, childRight, childBottom);
            childCount++;
            if (itemHeight > lineHeight) {
                lineHeight = itemHeight;
            }
            lineWidth += itemWidth;
            childLeft += itemWidth;
        }
        // Stores the count for the last line; with no visible children this still adds a single 0.
        lineCounts.add(childCount);
    }

    /**
     * Children inflated from XML get MarginLayoutParams, so their layout margins are honoured in
     * measuring and layout.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params also get margin params, with zero margins.
        return new ViewGroup.MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Params from another parent type are converted to margin params that keep their width and
        // height.
        return new ViewGroup.MarginLayoutParams(p);
    }

    /** A child's size in this layout; its margins count as for any MarginLayoutParams. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
