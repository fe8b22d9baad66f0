/*
 * NestedScrollView that can cap its measured size, turn off touch interception and over-scrolling,
 * report scroll changes to one listener, and scroll a descendant into view. Max width and height
 * come from styled attributes or from setters, and any value of 0 or below leaves that dimension
 * uncapped. scrollToView reuses a single Rect field for the descendant's bounds.
 */
package com.evernote.ui.bubblefield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import shared.helpers.common.text.ErrorLogger;
import com.obnevio.verse.R;

public class StretchScrollView extends NestedScrollView {

    static {
        // Runs once at class load, passing the simple class name to ErrorLogger.
        String tag = StretchScrollView.class.getSimpleName();
        ErrorLogger.logTag(tag, "tag", tag, null);
    }


    private ScrollChangedListener scrollListener;
    /**
     * When false, onTouchEvent still lets the superclass process the event but reports it as
     * unconsumed.
     */
    private boolean touchEventAllowed = true;
    /**
     * When false, the view neither intercepts touches nor performs over-scroll.
     */
    private boolean scrollable = true;
    /**
     * Caps checked in onMeasure; -1, or any non-positive value, disables them.
     */
    int maxHeight = -1;
    int maxWidth = -1;
    /**
     * Scratch rectangle reused by scrollToView so that no object is allocated per call.
     */
    private final Rect visibleRect = new Rect();

    public StretchScrollView(Context context) {
        this(context, null);
    }

    public StretchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is dropped, so styling comes only from attrs.
        this(context, attrs);
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.StretchScrollView);
            // A default of -1 leaves the cap off when the attribute is absent.
            maxWidth = (int) attributeArray.getDimension(1, -1);
            maxHeight = (int) attributeArray.getDimension(0, -1);
            // A TypedArray must be recycled once its values have been read.
            attributeArray.recycle();
        }

    }

    /**
     * Scrolls vertically to bring the child's top to the top of the window, or scrolls up when it
     * sits above. Returns the target scroll Y, or 0 when no scroll was needed.
     */
    public int scrollToView(final View child, final boolean smoothScroll) {
        int distanceToScroll = 0;

        child.getDrawingRect(visibleRect);

        // Moves the child's bounds into this view's content coordinates, so they can be compared
        // directly with scrollY.
        offsetDescendantRectToMyCoords(child, visibleRect);
        final Rect r = visibleRect;

        if (getChildCount() == 0) {
            distanceToScroll = 0;
        } else {
            final int height = getHeight();
            int screenTop = getScrollY();
            int screenBottom = screenTop + height;
            final int fadingEdge = getVerticalFadingEdgeLength();

            // leave room above
            if (r.top > 0) {
                // The fading edge shrinks the usable window, except where the rect touches the top
                // or bottom of the content.
                screenTop += fadingEdge;
            }

            // leave room below
            if (r.bottom < getChildAt(0).getHeight()) {
                screenBottom -= fadingEdge;
            }

            // Example: scrollY 100, height 500, no fading edge, r.top 700 gives screenTop 100, a
            // distance of 600 and a target of 700. Any rect starting below the window top is moved
            // to the top, even if it is already fully visible.
            if (r.top > screenTop) {
                // need to move down: bring the top of the rectangle to the top of the screen
                distanceToScroll = r.top - screenTop;
            } else if (r.top < screenTop && r.bottom < screenBottom) {
                // need to move up to get it in view

                // child view is larger then the parent view?
                if (r.height() > height) {
                    // align to bottom
                    distanceToScroll = 0 - (screenBottom - r.bottom);
                } else {
                    // align to top
                    distanceToScroll = 0 - (screenTop - r.top);
                }

                // make sure we aren't scrolling beyond the top of our content
                distanceToScroll = Math.max(distanceToScroll, -getScrollY());
            }
        }

        if (distanceToScroll != 0) {
            final int targetScrollY = getScrollY() + distanceToScroll;
            if (smoothScroll) {
                smoothScrollBy(0, distanceToScroll);
            } else {
                scrollBy(0, distanceToScroll);
            }
            // Computed before scrolling, so a smooth scroll may still be running when this
            // returns.
            return targetScrollY;
        }

        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Not intercepting leaves the gesture to the children.
        if (!scrollable) return false;

        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int currentWidth = getMeasuredWidth();
        final int currentHeight = getMeasuredHeight();

        int finalWidth = currentWidth;
        if (maxWidth > 0) {
            // Example: measured 800 with a cap of 500 gives 500; measured 300 stays 300.
            finalWidth = (currentWidth > maxWidth) ? maxWidth : currentWidth;
        }

        int finalHeight = currentHeight;
        if (maxHeight > 0) {
            finalHeight = (currentHeight > maxHeight) ? maxHeight : currentHeight;
        }

        // The superclass measurement stands unless a cap actually reduced a dimension.
        if (finalWidth == currentWidth && finalHeight == currentHeight) {
            //no change needed
            return;
        }

        final int heightMeasureSpecFinal = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
        final int widthMeasureSpecFinal = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
        // Records the capped size first, then remeasures the children with exact specs at that
        // size.
        setMeasuredDimension(finalWidth, finalHeight);
        measureChildren(widthMeasureSpecFinal, heightMeasureSpecFinal);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        if (null != scrollListener) {
            scrollListener.onScrolled(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so scroll state still updates even when the result is hidden from the
        // caller.
        final boolean result = super.onTouchEvent(event);
        if (touchEventAllowed) {
            return result;
        }
        return false;
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Returning false reports no clamping and leaves the scroll position unchanged.
        if (!scrollable) return false;

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /***********************************************************************
     * Setters
     ***********************************************************************/

    public void setAllowTouchEvent(boolean allowTouchEvent) {
        this.touchEventAllowed = allowTouchEvent;
    }

    public void setMaxHeight(int maxHeight) {
        // Takes effect at the next measure pass; no layout is requested here.
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setOnScrollChangedListener(ScrollChangedListener scrollListener) {
        // Holds a single listener; passing null stops notifications.
        this.scrollListener = scrollListener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /***********************************************************************
     * public interface(s)
     ***********************************************************************/

    public interface ScrollChangedListener {

        /**
         * Called after the superclass has handled each scroll change, with the new offsets before
         * the old ones.
         */
        void onScrolled(int scrollableX, int scrollableY, int oldScrollableX, int oldScrollableY);

    }

}
