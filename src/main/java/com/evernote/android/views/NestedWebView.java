/*
 * A WebView that hands its nested scrolling calls to a NestedScrollingChildHelper. It also turns
 * vertical touch drags into pre-scroll and scroll dispatches to a nested scrolling parent. On each
 * move the parent gets the delta first, this view scrolls by what is left, and any remainder goes
 * back to the parent. The last touch position and the accumulated window offset carry state from
 * one event of a gesture to the next and are reset on ACTION_DOWN. Every event then still reaches
 * the WebView's own touch handling.
 */
package com.evernote.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that takes part in nested scrolling as a {@link NestedScrollingChild}.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Created by initNestedScrolling, which each constructor calls; every nested scrolling method
     * delegates to it.
     */
    private NestedScrollingChildHelper nestedScrollingHelper;

    /**
     * Output arrays reused across move events and refilled by each dispatch call, so no arrays are
     * allocated per event.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];

    /**
     * Touch position from the previous event of the current gesture; each move is measured against
     * it.
     */
    private int lastTouchY;
    private int lastTouchX;
    /**
     * Sum of the vertical window offsets reported by the nested dispatches during the current
     * gesture.
     */
    private int nestedYOffset;

    public NestedWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    /** Sets up the nested scrolling helper; subclasses overriding this must call super. */
    @CallSuper
    protected void initNestedScrolling() {
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow,
                ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A copy shifted by the accumulated nested offset; it is recycled before returning so the
        // pooled event goes back.
        MotionEvent vtev = MotionEvent.obtain(ev);

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reset first so a new gesture's copy is not shifted by the previous gesture's
                // offset.
                nestedYOffset = 0;
                break;
        }

        vtev.offsetLocation(0, nestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                lastTouchX = (int) ev.getX();
                // Only the vertical axis is offered to a nested scrolling parent.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                int x = (int) ev.getX();

                // Deltas are positive when the finger moves up or left. lastTouchX is updated here
                // but lastTouchY only after the horizontal check, so vertical movement keeps
                // adding up across mostly horizontal moves.
                int deltaX = lastTouchX - x;
                int deltaY = lastTouchY - y;
                lastTouchX = x;
                // A mostly horizontal move stops the parent from intercepting and skips all nested
                // dispatch, leaving the drag to the WebView.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }

                // The parent gets the first chance at the vertical delta, and the part it takes is
                // removed before this view scrolls.
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    deltaY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollConsumed[1]);
                    nestedYOffset += scrollConsumed[1];
                }

                // The new position is corrected by the reported window shift so the next delta is
                // not inflated by the view moving under the finger.
                lastTouchY = y - scrollConsumed[1];

                int oldY = getScrollY();
                int dy = 0;
                int unconsumed = 0;
                if (deltaY != 0) {
                    int newScrollY = deltaY;
                    // Upward drags scroll at most back to the top: with scrollY 30 and deltaY -50,
                    // dy is -30 and -20 is left unconsumed. Downward drags are scrolled in full
                    // and leave nothing over.
                    if (newScrollY < 0) {
                        dy = Math.min(Math.abs(oldY), Math.abs(deltaY)) * -1;
                    } else {
                        dy = newScrollY;
                    }
                    scrollBy(0, dy);
                    invalidate();
                    unconsumed = newScrollY - dy;
                }

                // The unconsumed part is then offered to the parent, and any window shift that
                // results is folded into the touch position, the event and the offset.
                if (dispatchNestedScroll(0, dy, 0, unconsumed, scrollConsumed)) {
                    lastTouchY -= scrollConsumed[1];
                    ev.offsetLocation(scrollConsumed[0], scrollConsumed[1]);
                    nestedYOffset += scrollConsumed[1];
                }

                // once this view scrolled, keep the parent from intercepting the gesture
                if (dy != 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                // Both cancel and release hand interception back to the parent and end the nested
                // scroll.
                getParent().requestDisallowInterceptTouchEvent(false);
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                stopNestedScroll();
                break;
        }

        vtev.recycle();
        // The original event, possibly shifted by the nested scroll, is still passed to the
        // WebView's own touch handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }
}
