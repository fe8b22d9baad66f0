/*
 * A FrameLayout that stops clipping its children, so the pages of a pager inside it can draw past
 * the pager's bounds. As the pager's page-change listener, it invalidates itself so those outside
 * parts repaint: on every selection, and on scroll frames while a scroll is under way.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Hosts a pager whose neighbouring pages show at its sides: redraws while the pages move.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private boolean mNeedsRedraw;

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, the neighbouring pages would be cut off at the pager's edges.
        setClipChildren(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNeedsRedraw) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any non-idle state, dragging or settling, turns the per-frame redraws on.
        mNeedsRedraw = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
