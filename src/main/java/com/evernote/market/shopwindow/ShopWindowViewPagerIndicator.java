/*
 * Draws one dot ImageView per page of a ViewPager and highlights the dot of the current page.
 * setViewPager needs a pager that already has an adapter. It registers this view as the pager's
 * page-change listener, grows or shrinks the row of dots to match the adapter's count, and
 * highlights the current item. Each later page selection goes first to the optional outer listener
 * and then repaints the dots. selectedPosition remembers which dot is lit, so only two children
 * change per selection.
 */
package com.evernote.market.shopwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obnevio.verse.R;

public class ShopWindowViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    final private Context context;
    final private int indicatorWidth;
    private int pageFocusIndicatorRes;
    private int pageIndicatorRes;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    /**
     * Index of the lit dot, or -1 when no dot is lit; updateIndicators reads it to reset the old
     * dot, and setViewPager sets it back to -1 when the adapter is empty.
     */
    private int selectedPosition;

    public ShopWindowViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ShopWindowViewPagerIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.selectedPosition = -1;
        this.pageIndicatorRes = R.drawable.carousel_page_indicator;
        this.pageFocusIndicatorRes = R.drawable.carousel_page_indicator_focus;
        this.context = context;
        // Each dot's width in pixels, read once from the dimension resource; getDimension returns
        // a float, so the cast drops any fraction.
        this.indicatorWidth = (int) context.getResources().getDimension(R.dimen.carousel_page_indicator_width);
    }

    /**
     * Resets the old dot before highlighting the current page, so when both are the same index
     * the dot stays highlighted; an old index beyond the child count is skipped.
     */
    private void updateIndicators() {
        int currentItem = this.viewPager.getCurrentItem();
        if (this.selectedPosition != -1 && this.selectedPosition < getChildCount()) {
            ((ImageView) getChildAt(this.selectedPosition)).setImageResource(this.pageIndicatorRes);
        }
        // The current item is used directly as a child index, so the number of dots must already
        // match the adapter count, which setViewPager arranges before calling here.
        if (currentItem >= 0) {
            ((ImageView) getChildAt(currentItem)).setImageResource(this.pageFocusIndicatorRes);
        }
        this.selectedPosition = currentItem;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Only page selection reaches the outer listener; the two scroll callbacks above do nothing
     * and are not forwarded.
     */
    @Override
    public void onPageSelected(int position) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
        updateIndicators();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setPageFocusIndicatorRes(int res) {
        this.pageFocusIndicatorRes = res;
    }

    public void setPageIndicatorRes(int res) {
        this.pageIndicatorRes = res;
    }

    public void setViewPager(ViewPager viewPager) {
        // Attaching the same pager again returns at once, so its dots are not rebuilt even if its
        // adapter count has changed.
        if (this.viewPager == viewPager) {
            return;
        }
        LayoutParams imageLayoutParams = null;
        boolean hasIndicators = false;
        int count;
        if (this.viewPager != null) {
            // Detaches from the previous pager so its page changes stop repainting these dots.
            this.viewPager.setOnPageChangeListener(null);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("no adapter set");
        }
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        PagerAdapter adapter = this.viewPager.getAdapter();
        if (adapter != null) {
            count = adapter.getCount();
        } else {
            count = 0;
        }
        if (count == 0) {
            this.selectedPosition = -1;
            removeAllViews();
        } else {
            // positive: indicators to add, negative: indicators to remove
            int childCount = count - getChildCount();
            // Example: 5 pages with 2 existing dots gives 3, so three dots are appended; 2 pages
            // with 7 dots gives -5, so five dots are removed from the front.
            int abs = childCount < 0 ? -childCount : childCount;
            for (int index = 0; index < abs; index++) {
                if (childCount > 0) {
                    ImageView imageView = new ImageView(this.context);
                    imageView.setImageResource(this.pageIndicatorRes);
                    if (imageLayoutParams == null) {
                        // One LayoutParams instance, indicator width by -1 (MATCH_PARENT) height,
                        // is shared by every dot added in this call.
                        imageLayoutParams = new LayoutParams(this.indicatorWidth, -1);
                    }
                    addView(imageView, imageLayoutParams);
                } else {
                    removeViewAt(0);
                }
            }
            hasIndicators = true;
        }
        if (hasIndicators) {
            updateIndicators();
        }
    }
}
