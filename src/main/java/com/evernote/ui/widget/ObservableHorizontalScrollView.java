/*
 * Extends HorizontalScrollView to report scroll changes to registered listeners, with a start
 * event and a debounced stop event. Each change fires onStartScrolling once per scroll, then
 * notifies every listener, stores the latest positions and reposts scrollStopCheck, which fires
 * onScrollStopped with them once SCROLL_STOP_DELAY_MS pass without another change.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

    /**
     * Duplicates are allowed and each registration is notified.
     */
    protected List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

    /**
     * A listener overrides either onScrolled (every change, with the view) or the finer callbacks:
     * onStartScrolling when a scroll begins, onScrollChanged for every change and onScrollStopped
     * once no change has come for SCROLL_STOP_DELAY_MS.
     */
    public interface OnScrollListener {
        /**
         * An override that does not call this default keeps onScrollChanged from being reached.
         */
        default void onScrolled(ObservableHorizontalScrollView view,
                               int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {
            onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }

        default void onStartScrolling(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        }

        default void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        }

        default void onScrollStopped(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        }
    }

    /** How long the view must stay still before a scroll counts as stopped. */
    protected static final long SCROLL_STOP_DELAY_MS = 100;

    /**
     * True from the first change until scrollStopCheck runs, so onStartScrolling fires once per
     * scroll.
     */
    protected boolean scrolling;
    protected int lastX, lastY, lastOldX, lastOldY;

    protected final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            for (OnScrollListener l : scrollListeners) {
                l.onScrollStopped(lastX, lastY, lastOldX, lastOldY);
            }
        }
    };

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The list comes from a field initializer, which runs only after the superclass
        // constructor returns, so this covers a callback made during construction.
        if (scrollListeners != null) {
            if (!scrolling) {
                scrolling = true;
                for (OnScrollListener l : scrollListeners) {
                    l.onStartScrolling(x, y, oldx, oldy);
                }
            }
            for (OnScrollListener l : scrollListeners) {
                l.onScrolled(this, x, y, oldx, oldy);
            }
            lastX = x;
            lastY = y;
            lastOldX = oldx;
            lastOldY = oldy;
            // Removing then reposting restarts the timer on each change: changes at 0, 40 and 90
            // ms give one stop callback at about 190 ms, carrying the 90 ms values.
            removeCallbacks(scrollStopCheck);
            postDelayed(scrollStopCheck, SCROLL_STOP_DELAY_MS);
        }
    }
}
