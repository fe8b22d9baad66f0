/*
 * Forwards the framework's over-scroll callbacks from a ListView to one optional listener, then
 * runs the normal ListView behaviour. overScrollBy and onOverScrolled pass their arguments
 * unchanged to the listener and then call super, so the listener only observes and the list
 * scrolls and clamps as usual.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class OverScrollListView extends ListView {

    /**
     * Both methods return void, so an implementation can watch over-scroll but cannot change how
     * the scroll is clamped.
     */
    public interface OverScrollListener {

        void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                          int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                          boolean isTouchEvent);

        void onOverScrolled2(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    }

    /**
     * Holds a single listener, and setting a new one replaces the old one. While this is null,
     * both overrides only call super.
     */
    private OverScrollListener listener;

    public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollListView(Context context) {
        super(context);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (listener != null) {
            listener.onOverScrolled2(scrollX, scrollY, clampedX, clampedY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        if (listener != null) {
            listener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        // The result comes from super alone, so the listener has no say in whether the scroll is
        // clamped.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Passing null stops the forwarding.
     */
    public void setOnOverScrollListener(final OverScrollListener overScrollListener) {
        listener = overScrollListener;
    }


}
