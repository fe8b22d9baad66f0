/*
 * Reserves a gap after each list item and paints a divider drawable into it, below items in
 * vertical lists and to the right in horizontal ones. getItemOffsets sizes the gap from the
 * drawable's intrinsic height or width. onDraw draws into that same gap for each attached child
 * except the last, and in vertical mode it skips some view types. With a start or end inset, a
 * white rectangle spans the full width under the inset drawable.
 */
package com.evernote.sharing.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;

public class ProfileDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int startInset;
    private int endInset;
    private Paint dividerPaint;
    private int orientation;

    public ProfileDividerItemDecoration(Context context, int orientation, int drawable, int startInset, int endInset) {
        divider = context.getResources().getDrawable(drawable);
        this.startInset = startInset;
        this.endInset = endInset;
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.white));
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);

        // Only the two LinearLayoutManager orientations are accepted; the offset and draw code
        // test for VERTICAL and treat the other value as horizontal.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, including the view types that onDraw leaves without a
            // divider.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // The loop stops before the last attached child, so no divider follows the bottom
            // item; with zero or one child nothing is drawn.
            for (int i = 0; i < childCount - 1; i++) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                // The view type is taken from the child's view holder, so it matches the item shown.
                int viewType = parent.getChildViewHolder(parent.getChildAt(i)).getItemViewType();
                // view types 3, 5 and 4 get no divider
                if (viewType != 3
                        && viewType != 5
                        && viewType != 4) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Example: a child ending at 200 with no bottom margin and a 2 px divider
                    // draws from 200 to 202, inside the gap that getItemOffsets reserved.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    // Example: with width 1080, no padding and startInset 72, white fills 0 to
                    // 1080 and the divider covers 72 to 1080, so the inset strip shows white
                    // rather than the list background.
                    if (startInset > 0 || endInset > 0) {
                        c.drawRect(left, top, right, bottom, dividerPaint);
                        divider.setBounds(left + startInset, top, right - endInset, bottom);
                    } else {
                        divider.setBounds(left, top, right, bottom);
                    }
                    divider.draw(c);
                }
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            // Horizontal lists draw a divider after each child but the last, with no view type
            // check and no insets.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
