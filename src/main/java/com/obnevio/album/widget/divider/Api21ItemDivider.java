/*
 * RecyclerView decoration that reserves an equal gap on all four sides of every item and paints
 * that gap in one colour through DividerDrawer.
 */
package com.obnevio.album.widget.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>api21以上的{@link RecyclerView}的分割线。</p>
 */
public class Api21ItemDivider extends Divider {

    private final DividerDrawer drawer;

    private final int horizontalOffset;
    private final int verticalOffset;

    public Api21ItemDivider(@ColorInt int dividerColor, int horizontalDividerHeight, int verticalDividerHeight) {
        // Half the height plus one, rounded: height 4 gives round(3.0)=3 and height 3 gives
        // round(2.5)=3. Neighbouring items each reserve this, so the gap between them is about
        // twice the offset.
        this.horizontalOffset = Math.round(horizontalDividerHeight / 2f + 1);
        this.verticalOffset = Math.round(verticalDividerHeight / 2f + 1);
        // The drawer gets the same offsets, so the painted strips exactly fill the reserved space.
        this.drawer = new DividerDrawer(dividerColor, horizontalOffset, verticalOffset);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontalOffset, verticalOffset, horizontalOffset, verticalOffset);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Paints all four edges of each attached child; save and restore leave the canvas state as
        // it was for later drawing.
        c.save();
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int childCount = layoutManager.getChildCount();
        for (int idx = 0; idx < childCount; idx++) {
            final View child = layoutManager.getChildAt(idx);
            drawer.drawLeft(child, c);
            drawer.drawTop(child, c);
            drawer.drawRight(child, c);
            drawer.drawBottom(child, c);
        }
        c.restore();
    }

}
