/*
 * A RecyclerView that treats the child whose horizontal center lies nearest its own center as the
 * selected item. On each scroll step it recomputes that child, its adapter position and the pixel
 * offsets of it and its two neighbours, and reports them to an optional PositionChangeListener.
 * When a scroll the user started comes to rest, the nearest child is smoothly centered. With
 * snapping enabled, a tap on a side child scrolls it to the center, and touches over side children
 * are intercepted. Flings are clamped and slowed, and the position is kept through state save and
 * restore.
 */
package com.evernote.android.multishotcamera.magic.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.shared.base.core.logging.Logger2;

 public class SnappingRecyclerView extends RecyclerView {

    /**
     * While a drag is interrupting a settle, touch events less than this far apart mark the scroll
     * as user-driven.
     */
    private static final int MINIMUM_SCROLL_EVENT_OFFSET_MS = 20;
    private static final String CURRENT_POSITION = "CURRENT_POSITION";
    private static final String SUPER_STATE = "SUPER_STATE";

    /**
     * Gates only tap handling and touch interception; snapping after a user drag happens in
     * onScrollStateChanged either way.
     */
    private boolean mSnapEnabled = false;
    /**
     * When true, reaching idle snaps the center child into place.
     */
    private boolean mUserScrolling = false;
    /**
     * True from entering settling until the next idle.
     */
    private boolean mScrolling = false;
    private int mScrollState;
    private long mLastScrollTime;
    private PositionChangeListener mPositionChangeListener;
    /**
     * Adapter position of the center child; -1 until computed.
     */
    private int mCurrentPosition = -1;
    /**
     * Center child recorded by the last updateScrollPosition; while it is null, no notification is
     * sent.
     */
    private View mLastCenterView;

    private GestureDetector mGestureDetector;

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // A tap on a child other than the center one centers that child and consumes the tap;
            // a tap on the center child passes through.
            View view = getChildClosestToPosition((int) event.getX());
            if (view != getCenterView()) {
                scrollToView(view);
                return true;
            }

            return false;
        }
    };

    private final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Retain the current position when size changes
            int oldPosition = getCurrentPosition();
            // updatePosition recomputes from the child now nearest the center; if that differs,
            // the old value is put back so updateScrollPosition sees a change and can report it.
            updatePosition();
            if (oldPosition != -1 && oldPosition != mCurrentPosition ) {
                mCurrentPosition = oldPosition;
                updateScrollPosition();
            }
        }
    };

    /**
     * Empty implementations, so callers override only the callback they need.
     */
    public abstract static class PositionChangeAdapter implements PositionChangeListener {
        @Override
        public void onPositionChanged(int position) {
        }

        @Override
        public void onScroll(int screenDelta, int selectedDiff, int position, int center) {
        }
    }

    public interface PositionChangeListener {
        /**
         * Called when the selected position changes.
         */
        void onPositionChanged(int index);

        /**
         * Called when there is a change in scroll.
         */
        void onScroll(int screenDelta, int selectedDiff, int position, int center);
    }

    private int getScrollDistance(View v) {
        // Positive when the child's center lies right of this view's center, so scrolling by it
        // centers the child; for example, width 1080, child x 600 and width 200 give 700 - 540 =
        // 160.
        int center = getMeasuredWidth() / 2;
        int anchorX = (int) v.getX() + v.getMeasuredWidth() / 2;

        return anchorX - center;
    }

    private View getView(int direction) {
        if (direction != 1 && direction != -1) {
            throw new IllegalArgumentException("Only 1 and -1 allowed for now");
        }

        View currentView = getCenterView();
        if (currentView == null) {
            return null;
        }

        int width = currentView.getMeasuredWidth();
        float baseX = currentView.getX();

        if (direction < 0) {
            // Probes a quarter of the center child's width past its left or right edge; for
            // example, x 200 and width 100 probe 175 or 325.
            baseX -= width / 4;
        } else {
            baseX += width + (width / 4);
        }

        View leftView = getChildClosestToPosition((int) baseX);
        // If the probe still lands nearest the center child, that side has no neighbour.
        return currentView.equals(leftView) ? null : leftView;
    }

    private void scrollToView(View view) {
        if (view == null) {
            return;
        }

        // Stops any running fling first, so the distance just measured still holds when the smooth
        // scroll starts.
        stopScroll();
        int deltaToCenter = getScrollDistance(view);
        if (deltaToCenter != 0) {
            smoothScrollBy(deltaToCenter, 0);
        }
    }

    private void updateScrollPosition() {
        View selectedView = getCenterView();
        View leftView = getView(-1);
        View rightView = getView(1);

        // Determine the pixel move to center the target views to screen
        int selectedViewDifferenceToCenter = Integer.MAX_VALUE;
        int leftViewDifferenceToCenter = Integer.MAX_VALUE;
        int rightViewDifferenceToCenter = Integer.MAX_VALUE;

        // A missing view keeps Integer.MAX_VALUE, and the listener receives that value unchanged.
        if (selectedView != null) {
            selectedViewDifferenceToCenter = getScrollDistance(selectedView);
        }
        if (leftView != null) {
            leftViewDifferenceToCenter = getScrollDistance(leftView);
        }
        if (rightView != null) {
            rightViewDifferenceToCenter = getScrollDistance(rightView);
        }

        // Obtain the current position and the previous one
        int newPosition = selectedView == null ? mCurrentPosition : getChildAdapterPosition(selectedView);
        // Returns when there is no center child and no known position, or when the child has no
        // adapter position (-1).
        if (newPosition < 0) {
            return;
        }

        // Only notify scroll when there was a previous selected view
        boolean scrollNotify = mPositionChangeListener != null && mLastCenterView != null;

        // Only notify position when position was different
        boolean positionNotify = mCurrentPosition != newPosition;

        // Update positions
        mLastCenterView = selectedView;
        mCurrentPosition = newPosition;

        // Send listeners
        if (scrollNotify) {
            // Arguments go as left-neighbour offset, center offset, right-neighbour offset, then
            // the new position; onPositionChanged fires only together with a scroll notification.
            mPositionChangeListener.onScroll(leftViewDifferenceToCenter, selectedViewDifferenceToCenter,
                    rightViewDifferenceToCenter, newPosition);
            if (positionNotify) {
                mPositionChangeListener.onPositionChanged(newPosition);
            }
        }
    }

    public SnappingRecyclerView(Context context) {
        super(context);
        constructor(context, null, 0);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context, attrs, 0);
    }

    public SnappingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor(context, attrs, defStyleAttr);
    }

    protected void constructor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }

    private View getChildClosestToPosition(int xAxisPosition) {
        if (getChildCount() <= 0) {
            return null;
        }

        View closestChild = null;
        int closestChildDistance = Integer.MAX_VALUE;

        // trying to find the shortest distance between parent of X axis pivot position
        // and child of X axis pivot position
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childStartPosition = (int) child.getX();
            // Signed distance from the child's center to x. Ties keep the earlier child because
            // the test is strict; for example, x 540 with centers 300, 560 and 820 gives -240, 20
            // and 280 and picks the middle one.
            int childModifiedPosition = childStartPosition + child.getMeasuredWidth() / 2 - xAxisPosition;
            if (Math.abs(childModifiedPosition) < Math.abs(closestChildDistance)) {
                closestChildDistance = childModifiedPosition;
                closestChild = child;
            }
        }

        return closestChild;
    }

    public View getCenterView() {
        return getChildClosestToPosition(getMeasuredWidth() / 2);
    }

    public int getCurrentPosition() {
        if (mCurrentPosition == -1) {
            View centerView = getCenterView();
            if (centerView != null) {
                // Can still be -1 if the center child has no adapter position.
                mCurrentPosition = getChildAdapterPosition(centerView);
            } else {
                Logger2.log("current position == -1");
            }
        }
        return mCurrentPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mSnapEnabled) {
            return super.dispatchTouchEvent(event);
        }

        // Differentiate between user-induced touches and the ones the RecyclerView handles itself.
        if (mGestureDetector.onTouchEvent(event)) {
            // handle single tap scrolling as user-induced scroll
            return true;
        }

        long now = System.currentTimeMillis();

        // Time since the previous touch event, used to recognise the user dragging after a settle
        // has begun.
        long elapsedEventTimeMs = now - mLastScrollTime;
        if (mScrolling && mScrollState == SCROLL_STATE_DRAGGING && elapsedEventTimeMs < MINIMUM_SCROLL_EVENT_OFFSET_MS) {
            mUserScrolling = true;
        }

        mLastScrollTime = now;

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int minVelocity = 7000;
        // Each axis is clamped to ±7000 and then scaled by 0.3, so a fling never exceeds ±2100;
        // for example, 10000 becomes 2100 and -3000 becomes -900.
        int newVelocityX = Math.max(Math.min(minVelocity, velocityX), -minVelocity);

        // Slow down the fling
        return super.fling((int) (newVelocityX * 0.3f), (int) (Math.max(Math.min(minVelocity, velocityY), -minVelocity) * 0.3f));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnLayoutChangeListener(mLayoutChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeOnLayoutChangeListener(mLayoutChangeListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!mSnapEnabled) {
            return super.onInterceptTouchEvent(e);
        }

        // Touches over any side child are intercepted, so only the center child receives its own
        // touches.
        return getChildClosestToPosition((int) e.getX()) != getCenterView() || super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mCurrentPosition = bundle.getInt(CURRENT_POSITION, mCurrentPosition);
            state = bundle.getParcelable(SUPER_STATE);
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        bundle.putInt(CURRENT_POSITION, mCurrentPosition);
        return bundle;
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case SCROLL_STATE_DRAGGING:
                // A drag that starts outside a settle belongs to the user; one that interrupts a
                // settle is left to the timing check in dispatchTouchEvent.
                if (!mScrolling) {
                    mUserScrolling = true;
                }
                break;

            case SCROLL_STATE_IDLE:
                if (mUserScrolling) {
                    // Only user-started scrolls snap. The smooth scroll from scrollToView reaches
                    // idle with mUserScrolling false, so it does not snap again.
                    scrollToView(getCenterView());
                }

                mUserScrolling = false;
                mScrolling = false;
                break;

            case SCROLL_STATE_SETTLING:
                mScrolling = true;
                break;
        }

        mScrollState = state;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Runs on every scroll step, so listeners get continuous offsets while the list moves.
        updateScrollPosition();
    }

    /**
     * Re-center the view to the middle of the screen
     */
    public void recenter() {
        scrollToView(getCenterView());
    }

    public void setPositionChangeListener(PositionChangeListener positionChangeListener) {
        mPositionChangeListener = positionChangeListener;
    }

    public void setSnapEnabled(boolean snap) {
        mSnapEnabled = snap;
    }

    public void updatePosition() {
        // Clearing the position first forces getCurrentPosition to recompute it from the current
        // center child.
        mCurrentPosition = -1;
        getCurrentPosition();
    }
}
