package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.ui.helper.DisplayUtils;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public static final int triggerOffset = DisplayUtils.dpToPx(64.0F);

    /** Where the refresh spinner comes to rest by default, in pixels. */
    public static final int DEFAULT_END_TARGET = DisplayUtils.dpToPx(64.0F);

    /**
     * The Touch slop.
     */
    private int touchSlop;

    /**
     * The Down x.
     */
    private float downX;

    /**
     * The Is dragging.
     */
    private boolean isDragging;

    /**
     * Instantiates a new Custom swipe refresh layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Once a horizontal move exceeds the touch slop, interception stays off until the next
     * ACTION_DOWN, letting horizontally scrolling children keep the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the x coordinate is kept; vertical movement is left to the base class.
                downX = MotionEvent.obtain(ev).getX();
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(ev.getX() - downX);
                // isDragging keeps later small moves from handing the gesture back to the refresh
                // handling.
                if (isDragging || xDiff > touchSlop) {
                    isDragging = true;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
