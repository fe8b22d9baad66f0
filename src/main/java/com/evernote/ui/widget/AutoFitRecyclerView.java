/*
 * Fits a grid's column count to the view's measured width. After each measure pass, onMeasure
 * divides the width by a configured column width, keeps the result at least one and at most a
 * configured maximum, and gives it to the GridLayoutManager held in a field. Both limits come from
 * layout attributes; with no attributes the column width stays -1 and the span count is never
 * touched. The field is filled only by setLayoutManager, which must run before a measure pass with
 * a positive column width.
 */
package com.evernote.ui.widget;

import com.obnevio.verse.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitRecyclerView extends RecyclerView {
    private GridLayoutManager gridLayoutManager;

    /**
     * The columnWidth parameter specifies the required width for each cell
     */
    private int columnWidth = -1;

    /**
     * The maxSpanCount parameter specifies the max cells per row
     */
    private int maxSpanCount = Integer.MAX_VALUE;

    public AutoFitRecyclerView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AutoFitRecyclerView);
            // A missing attribute leaves -1, which turns span fitting off in onMeasure.
            columnWidth = arr.getDimensionPixelSize(0, -1);
            maxSpanCount = arr.getInt(1, Integer.MAX_VALUE);
            arr.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (columnWidth > 0) {
            // For example, width 1080 and column width 300 give 3 columns, and width 200 gives 0,
            // which is raised to 1. A maximum of 2 would cut the 3 down to 2.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            if (spanCount > maxSpanCount) {
                spanCount = maxSpanCount;
            }
            gridLayoutManager.setSpanCount(spanCount);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) throws AssertionError {
        // Null and any non-grid manager are rejected before the superclass sees them, so the
        // stored field is always a grid manager.
        if (!(layout instanceof GridLayoutManager)) {
            throw new AssertionError("GridLayoutManager object expected");
        }

        super.setLayoutManager(layout);
        gridLayoutManager = (GridLayoutManager) layout;
    }
}
