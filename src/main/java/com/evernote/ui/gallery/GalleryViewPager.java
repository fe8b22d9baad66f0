/*
 * ViewPager that finds the attached view for a page index and keeps errors in touch interception
 * from escaping.
 */
package com.evernote.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryViewPager extends ViewPager {
    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View findPageView(int itemPosition) {
        View v = null;
        for (int i=0,z=getChildCount(); i<z; i++) {
            if (null != (v = getChildAt(i))) {
                // Tags must be PageTag or null; untagged children are skipped, and null is
                // returned when the page is not attached.
                PageTag tag = (PageTag) v.getTag();
                if (null != tag && tag.pageIndex == itemPosition) {
                    return v;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Any throwable becomes false, leaving the event to the children.
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable t) {
            return false;
        }
    }
}
