/*
 * A ViewPager that can hold paging to an inclusive page range, turn swiping off, and cap its
 * measured height. When the range is on, both touch paths rewrite each event before the ViewPager
 * sees it. A drag toward a page outside the range is pinned to the x where the touch began. Any
 * other drag has its travel clamped to swipeSlop. lastTouchX is shared by the two paths and set
 * only on ACTION_DOWN, so later actions are measured from the last down. The setCurrentItem
 * overrides ignore pages that a() rejects.
 */
package android.support.v4.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.obnevio.login.StyleableIds;
import com.obnevio.verse.R;

public class RangedViewPager extends ViewPager {

    /**
     * While false, a() accepts every page and both touch paths defer straight to ViewPager.
     */
    private boolean contiguousRangeEnabled = false;
    /**
     * Inclusive bounds with no order check; if rangeStart exceeds rangeEnd, a() rejects every page
     * once the range is on.
     */
    private int rangeStart, rangeEnd;
    private int maxHeight = Integer.MAX_VALUE;
    private boolean heightLimitPortraitOnly = false;
    /**
     * Left false by the one-argument constructor, so that pager ignores touch until
     * setSwipeable(true) is called.
     */
    private boolean swipeable;

    /**
     * Stays 0 until the first onSizeChanged, so any in-range drag is clamped to zero travel before
     * then.
     */
    private int swipeSlop = 0;
    private int pageMarginSlop;
    private float lastTouchX;

    public RangedViewPager(Context context) {
        super(context);
        rangeEnd = 0;
        rangeStart = 0;
        // The cast applies to the dimension before the multiply, so a 10.6px margin becomes 10,
        // then 30 / 2 = 15.
        pageMarginSlop = (int) context.getResources().getDimension(R.dimen.pager_page_margin) * 3 / 2; // 1.5 times the page margin
    }

    // Whether the page may be shown under the current range restriction.
    public final boolean a(int pageNumber) {
        if (!contiguousRangeEnabled) {
            return true;
        }

        // With rangeStart 2 and rangeEnd 4, pages 2, 3 and 4 pass.
        if (pageNumber >= rangeStart && pageNumber <= rangeEnd) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        // Reporting no scroll while not swipeable lets parents and children treat the pager as
        // fixed.
        return swipeable && super.canScrollHorizontally(direction);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeable) {
            return false;
        }

        if (!contiguousRangeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        // A one-page range that is already showing leaves nothing to swipe to, so events pass to
        // children untouched.
        if (rangeStart == rangeEnd && rangeStart == getCurrentItem()) {
            return false;
        }

        // Only consider swipes.
        float currentX = ev.getX();
        // The raw action is used, so pointer actions that carry index bits fall to default and are
        // not intercepted.
        final int action = ev.getAction();
        boolean outOfRange = false;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = currentX;
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // The direction is taken from the last down; equal x counts as a leftward drag toward
            // the next page.
            if (currentX > lastTouchX) { // right
                // left edge
                if (getCurrentItem() - 1 >= 0 && a(getCurrentItem() - 1)) {
                    outOfRange = false;
                } else {
                    outOfRange = true;
                }
            } else { // left
                // right edge
                if (getAdapter() != null && getCurrentItem() + 1 < getAdapter().getCount() && a(getCurrentItem() + 1)) {
                    outOfRange = false;
                } else {
                    outOfRange = true;
                }
            }
            break;
        default:
            return false;
        }

        MotionEvent newEv;

        // Putting x back at the down position shows ViewPager no horizontal drag, so it will not
        // page toward a blocked neighbour.
        if (outOfRange) {
            newEv = MotionEvent.obtain(
                    ev.getDownTime(),
                    ev.getEventTime(),
                    ev.getAction(),
                    lastTouchX,
                    ev.getY(),
                    ev.getMetaState()
            );
        } else {
            if (ev.getX() > lastTouchX) { // clamp the horizontal travel to the swipe slop
                // With lastTouchX 100 and swipeSlop 1095, an x of 1300 is a 1200 travel, so newX
                // becomes 1195.
                float newX = ev.getX() - lastTouchX > swipeSlop ? lastTouchX + swipeSlop : ev.getX();
                newEv = MotionEvent.obtain(
                        ev.getDownTime(),
                        ev.getEventTime(),
                        ev.getAction(),
                        newX,
                        ev.getY(),
                        ev.getMetaState()
                );
            } else {
                float newX = lastTouchX - ev.getX() > swipeSlop ? lastTouchX - swipeSlop : ev.getX();
                newEv = MotionEvent.obtain(
                        ev.getDownTime(),
                        ev.getEventTime(),
                        ev.getAction(),
                        newX,
                        ev.getY(),
                        ev.getMetaState()
                );
            }
        }

        // The event built with obtain is handed on and recycled afterwards.
        final boolean handled = super.onInterceptTouchEvent(newEv);
        // newEv was obtained here, so it is recycled here; ev belongs to the caller and is left
        // alone.
        newEv.recycle();
        return handled;
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        final int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int orientation = getContext().getResources().getConfiguration().orientation;

        // A zero or negative maxHeight turns the cap off, and the spec is only changed when the
        // cap is smaller than the offered size.
        if (maxHeight > 0 && maxHeight < availableHeight) {
            if (!heightLimitPortraitOnly || orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The original mode is kept, so EXACTLY 2000 with a cap of 1200 becomes EXACTLY
                // 1200.
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
            }
        }

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every resize: a width of 1080 with pageMarginSlop 15 gives 1095.
        swipeSlop = w + pageMarginSlop;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Like onInterceptTouchEvent, this path checks swipeable.
        if (!swipeable) {
            return false;
        }

        if (!contiguousRangeEnabled) {
            return super.onTouchEvent(ev);
        }

        // Touch handling below repeats the intercept logic, and both paths write the same
        // lastTouchX on a down.
        if (rangeStart == rangeEnd && rangeStart == getCurrentItem()) {
            return false;
        }
        // Only consider swipes.

        float currentX = ev.getX();
        final int action = ev.getAction();
        boolean outOfRange = false;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = currentX;
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (currentX > lastTouchX) { // right
                // left edge
                if (getCurrentItem() - 1 >= 0 && a(getCurrentItem() - 1)) {
                    outOfRange = false;
                } else {
                    outOfRange = true;
                }
            } else { // left
                // right edge
                if (getAdapter() != null && getCurrentItem() + 1 < getAdapter().getCount() && a(getCurrentItem() + 1)) {
                    outOfRange = false;
                } else {
                    outOfRange = true;
                }
            }
            break;
        default:
            // For these actions super.onTouchEvent is never called.
            return false;
        }

        MotionEvent newEv;

        if (outOfRange) {
            newEv = MotionEvent.obtain(
                    ev.getDownTime(),
                    ev.getEventTime(),
                    ev.getAction(),
                    lastTouchX,
                    ev.getY(),
                    ev.getMetaState()
            );
        } else {
            if (ev.getX() > lastTouchX) { // clamp the horizontal travel to the swipe slop
                float newX = ev.getX() - lastTouchX > swipeSlop ? lastTouchX + swipeSlop : ev.getX();
                newEv = MotionEvent.obtain(
                        ev.getDownTime(),
                        ev.getEventTime(),
                        ev.getAction(),
                        newX,
                        ev.getY(),
                        ev.getMetaState()
                );
            } else {
                float newX = lastTouchX - ev.getX() > swipeSlop ? lastTouchX - swipeSlop : ev.getX();
                newEv = MotionEvent.obtain(
                        ev.getDownTime(),
                        ev.getEventTime(),
                        ev.getAction(),
                        newX,
                        ev.getY(),
                        ev.getMetaState()
                );
            }
        }

        // The rewritten event goes to the superclass in place of the original, then is recycled.
        final boolean handled = super.onTouchEvent(newEv);
        newEv.recycle();
        return handled;
    }

    /**
     * Turning the range on does not move a current item that lies outside it.
     */
    public void setContiguousRangeEnabled(boolean contiguousRangeEnabled) {
        this.contiguousRangeEnabled = contiguousRangeEnabled;
    }

    @Override
    public void setCurrentItem(int item) {
        // Out-of-range requests are dropped silently rather than clamped.
        if (a(item)) {
            super.setCurrentItem(item);
        }
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    /**
     * Applies from the next touch or setCurrentItem call; the current item is not moved.
     */
    public void setSwipeableContiguousRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (a(item)) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public RangedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read by index: 0 is the portrait-only flag, 1 the maximum height, 2 swipeable.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.attrsMixedTriple);
        maxHeight = ta.getDimensionPixelSize(1, Integer.MAX_VALUE);
        heightLimitPortraitOnly = ta.getBoolean(0, false);
        // Defaults to true here, unlike the one-argument constructor.
        swipeable = ta.getBoolean(2, true);

        ta.recycle();

        pageMarginSlop = (int) context.getResources().getDimension(R.dimen.pager_page_margin) * 3 / 2; // 1.5 times the page margin
    }

}
