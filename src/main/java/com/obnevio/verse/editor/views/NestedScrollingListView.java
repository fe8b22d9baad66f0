/*
 * Makes a ListView act as a nested-scrolling child by handing every NestedScrollingChild call to a
 * NestedScrollingChildHelper, which keeps the parent link and the enabled flag. The list itself
 * only forwards calls. Nested scrolling is switched on during construction, so a supporting parent
 * can take part in this list's scrolls and flings.
 */
package com.obnevio.verse.editor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * 支持嵌套滑动的 ListView
 */
public class NestedScrollingListView extends ListView implements NestedScrollingChild
{
    /**
     * Assigned in the three-argument constructor, which the other two constructors reach by
     * chaining; before that, setNestedScrollingEnabled skips the helper through its null check.
     */
    private NestedScrollingChildHelper nestedScrollingHelper;

    public NestedScrollingListView( Context context)
    {
        this(context, null);
    }

    public NestedScrollingListView( Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public NestedScrollingListView( Context context, AttributeSet attrs, int defStyle)
    {
        // defStyle is passed as the third argument and 0 as defStyleRes; the two-argument
        // constructor supplies android.R.attr.listViewStyle for defStyle.
        super(context, attrs, defStyle, 0);

        // The helper must exist before nested scrolling is enabled, or the null check in
        // setNestedScrollingEnabled would drop the call and nesting would stay off.
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
    {
        // Returns whether the nested-scrolling parent consumed the fling; with no active parent or
        // with nesting disabled the helper returns false.
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY)
    {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy,  int[] consumed,  int[] offsetInWindow)
    {
        // The parent reports in consumed how much of dx and dy it took first, so the list should
        // scroll only by what remains.
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,  int[] offsetInWindow)
    {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public final boolean hasNestedScrollingParent()
    {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public final boolean isNestedScrollingEnabled()
    {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled)
    {
        if (nestedScrollingHelper != null) {
            nestedScrollingHelper.setNestedScrollingEnabled(enabled);
        }

    }

    @Override
    public final boolean startNestedScroll(int axes)
    {
        // Returns true once a parent accepts the given axes; the dispatch calls above do nothing
        // until a parent has been found this way.
        return nestedScrollingHelper.startNestedScroll(axes);

    }

    @Override
    public final void stopNestedScroll()
    {
        nestedScrollingHelper.stopNestedScroll();
    }
}
