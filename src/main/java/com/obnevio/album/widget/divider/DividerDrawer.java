/*
 * Paints divider strips around one item view with a single colour drawable, reused for all four
 * edges by resetting its bounds before each draw. Left and top strips end at the view's left and
 * top edges. Right and bottom strips start at its right and bottom edges. Each strip extends by
 * the inset at both ends, so the corners are filled.
 */
package com.obnevio.album.widget.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

final class DividerDrawer {

    private final Drawable drawable;
    private final int horizontalInset;
    private final int verticalInset;

    public DividerDrawer(int dividerColor, int horizontalDividerHeight, int verticalDividerHeight) {
        // Any colour with nonzero alpha becomes opaque, e.g. 0x80FF0000 becomes 0xFFFF0000; a
        // colour with zero alpha stays transparent.
        if (Color.alpha(dividerColor) != 0) {
            // Force the alpha to max.
            dividerColor = Color.argb(255, Color.red(dividerColor),
                    Color.green(dividerColor), Color.blue(dividerColor));
        }
        this.drawable = new ColorDrawable(dividerColor);
        this.horizontalInset = horizontalDividerHeight;
        this.verticalInset = verticalDividerHeight;
    }

    /**
     * Strip ending at the view's left edge, e.g. left 100 with inset 3 covers x 97 to 100, from
     * top minus inset to bottom plus inset.
     */
    public final void drawLeft(View view, Canvas canvas) {
        int left = view.getLeft() - horizontalInset;
        int top = view.getTop() - verticalInset;
        int right = left + horizontalInset;
        int bottom = view.getBottom() + verticalInset;
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    /**
     * Strip ending at the view's top edge and spanning the full width plus the inset on each side.
     */
    public final void drawTop(View view, Canvas canvas) {
        int left = view.getLeft() - horizontalInset;
        int top = view.getTop() - verticalInset;
        int right = view.getRight() + horizontalInset;
        int bottom = top + verticalInset;
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    /**
     * Starts at the view's right edge and extends outward by the inset.
     */
    public final void drawRight(View view, Canvas canvas) {
        int left = view.getRight();
        int top = view.getTop() - verticalInset;
        int right = left + horizontalInset;
        int bottom = view.getBottom() + verticalInset;
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    /**
     * Starts at the view's bottom edge and extends downward by the inset, across the full width
     * plus both insets.
     */
    public final void drawBottom(View view, Canvas canvas) {
        int left = view.getLeft() - horizontalInset;
        int top = view.getBottom();
        int right = view.getRight() + horizontalInset;
        int bottom = top + verticalInset;
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

}
