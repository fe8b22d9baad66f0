/*
 * A ViewPager whose swiping can be switched off with setEnabledSwipe. When swiping is off, both
 * touch handlers return false, so the pager neither intercepts nor handles touches and does not
 * page. For a NotebookPagerAdapter it answers upward scroll checks from the current page's
 * ListView, so callers learn whether that list is at its top.
 */
package com.evernote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evernote.ui.notebook.NotebookPagerAdapter;

/**
 * Custom view pager which can disable swiping through the basic
 * interceptTouchEvent/onTouchEvent behavior, and reports whether the
 * current notebook list page can scroll up.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // -1 checks scrolling up
        if(direction == -1) {
            PagerAdapter adapter = getAdapter();
            if(adapter instanceof NotebookPagerAdapter) {
                // A page without a ListView reports false, the same as a list already at its top.
                ListView listView = ((NotebookPagerAdapter) adapter).getListPageFragment(getCurrentItem()).listView;
                return listView != null && listView.canScrollVertically(direction);
            }
        }
        return super.canScrollVertically(direction);
    }

    /**
     * Starts as true, so the pager swipes normally until it is disabled.
     */
    private boolean swipeEnabled = true;
	
    public void setEnabledSwipe(boolean enabled) {
        swipeEnabled = enabled;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    
		if (!swipeEnabled) {
			return false;
		}
		
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!swipeEnabled) {
			return false;
		}

		return super.onTouchEvent(event);
	}

}
