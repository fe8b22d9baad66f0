/*
 * Adds a fixed gap under every RecyclerView item and paints a bar over that gap with primaryPaint,
 * inset from both sides. All sizes are converted from dp to pixels once in the constructor, and
 * getItemOffsets and onDrawOver both use the same bottomSpacing, so each bar exactly fills the
 * space it reserves.
 */
package com.evernote.task.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.ui.helper.DisplayUtils;

public class TaskNoteSearchItemDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;
    private int startInset;
    private int endInset;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    @ColorInt
    private int primaryColor;
    @ColorInt
    private int secondaryColor;

    /**
     * topSpacing becomes the gap height below each item, not above it. The insets shorten the bar
     * at each end.
     */
    public TaskNoteSearchItemDecoration(Context context, @ColorRes int primary, @ColorRes int secondary, float topSpacing, float startInset, float endInset) {
        this.primaryColor = ContextCompat.getColor(context, primary);
        this.secondaryColor = ContextCompat.getColor(context, secondary);
        this.bottomSpacing = DisplayUtils.dpToPx(topSpacing);
        this.startInset = DisplayUtils.dpToPx(startInset);
        this.endInset = DisplayUtils.dpToPx(endInset);
        this.primaryPaint = new Paint();
        this.primaryPaint.setAntiAlias(true);
        this.primaryPaint.setColor(primaryColor);
        this.secondaryPaint = new Paint();
        this.secondaryPaint.setAntiAlias(true);
        this.secondaryPaint.setColor(secondaryColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the same bottom offset, the last one included, so a bar is also drawn
        // under the final row.
        outRect.set(0, 0, 0, this.bottomSpacing);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The bar spans the parent's content width minus the insets. For example, width 1080, zero
        // padding and insets of 16 px give a bar from x=16 to x=1064.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below bottomMargin places the bar in the reserved offset rather than over
            // the margin. Because onDrawOver runs after the children are drawn, the bar paints on
            // top of them.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + this.bottomSpacing;
            c.drawRect(left + this.startInset, top, right - this.endInset, bottom, primaryPaint);
        }
    }
}
