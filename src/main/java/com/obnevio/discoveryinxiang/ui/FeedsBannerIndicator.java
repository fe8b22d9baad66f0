/*
 * Row of small dot views that mirrors a horizontal banner list. updateDots grows or shrinks the
 * row to a given count and selects one dot, and setAdapter moves the selection as a RecyclerView
 * scrolls. The dots form a packed horizontal chain in this ConstraintLayout, each linked to its
 * neighbours, so adding or removing dots must relink the ends of the chain. currentIndex is shared
 * by both paths and names the dot shown as selected.
 */
package com.obnevio.discoveryinxiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.ui.helper.DisplayUtils;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

public class FeedsBannerIndicator extends ConstraintLayout {

    /**
     * Index of the selected dot; both paths clear the old dot through it before moving the
     * selection.
     */
    private int currentIndex;

    public FeedsBannerIndicator(Context context) {
        this(context, null);
    }

    public FeedsBannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedsBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndicatorSize(int size) {

    }

    /**
     * Does nothing when index is not below size, or when the dot count already equals size.
     * Otherwise it clears the old selection, appends or removes dots until there are size of them,
     * selects index and records it. Example: 3 dots and size 5 append dots 3 and 4, while 5 dots
     * and size 2 remove dots 4, 3 and 2.
     */
    public void updateDots(int size, final int index) {
        if (size <= index) {
            return;
        }
        int dotSize = this.getChildCount();
        if (dotSize == size) {
            return;
        }
        // Clears the old dot only when it still exists.
        if (currentIndex < dotSize) {
            this.getChildAt(currentIndex).setSelected(false);
        }
        if (dotSize < size) {
            // Each new dot is 4 dp square with 2.5 dp margins on both sides, so neighbours sit 5
            // dp apart.
            for (int i = dotSize; i < size; i++) {
                boolean isSelected = (index == i);
                View dot = new View(this.getContext());
                dot.setId(View.generateViewId());
                dot.setBackgroundResource(R.drawable.feeds_banner_dot_selector);
                dot.setSelected(isSelected);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(4.0F), DisplayUtils.dpToPx(4.0F));
                View previewDot = null;
                if (i != 0) {
                    previewDot = this.getChildAt(i - 1);
                }
                // The first dot anchors the chain to the parent's left edge and sets the packed
                // style, which centres the whole row as one group.
                if (i == 0) {
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                } else if (previewDot != null) {
                    params.leftToRight = previewDot.getId();
                }
                params.leftMargin = params.rightMargin = DisplayUtils.dpToPx(2.5F);
                // The newest dot always ends the chain at the parent's right edge. The block below
                // detaches the previous tail from the parent and points it at the new dot, so the
                // chain stays linked both ways.
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                if (i != 0 && previewDot != null) {
                    ConstraintLayout.LayoutParams previewParams = (ConstraintLayout.LayoutParams) previewDot.getLayoutParams();
                    if (previewParams.rightToRight == ConstraintLayout.LayoutParams.PARENT_ID) {
                        previewParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    }
                    previewParams.rightToLeft = dot.getId();
                    previewDot.setLayoutParams(previewParams);
                }
                this.addView(dot, params);
            }
            // Selects the requested dot once all dots exist.
            this.getChildAt(index).setSelected(true);
        } else {
            //remove dots
            int needRemoveIndex = dotSize - 1;
            // Removes dotSize - size dots from the end, highest index first, so the indices of the
            // dots that remain never shift.
            for (int i = dotSize - size; i > 0; i--) {
                this.removeViewAt(needRemoveIndex);
                needRemoveIndex = needRemoveIndex - 1;
            }
            View dot = this.getChildAt(size - 1);
            // currentIndex may name a dot that was just removed, so that dot is cleared only when
            // it is still in range.
            if (currentIndex < getChildCount()) {
                this.getChildAt(currentIndex).setSelected(false);
            }
            this.getChildAt(index).setSelected(true);
            // The new last dot drops its link to a removed dot and is tied to the parent's right
            // edge, closing the chain again.
            ConstraintLayout.LayoutParams dotP = (ConstraintLayout.LayoutParams) dot.getLayoutParams();
            dotP.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            dotP.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            dot.setLayoutParams(dotP);
        }
        this.currentIndex = index;
    }

    /**
     * Only attaches a scroll listener to the given list; the dot count still has to be set through
     * updateDots.
     */
    public void setAdapter(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = recyclerView.computeHorizontalScrollOffset();//实际有多少个像素在可视范围之上
                int ext = recyclerView.computeHorizontalScrollExtent();//可视范围
                int range = recyclerView.computeHorizontalScrollRange();//最外面控件的长度
                // Maps the centre of the visible window to a fraction of the whole content width
                // and scales it by the dot count. Example: offset 900, extent 300 and range 1500
                // give (900 + 150) / 1500 = 0.7, which with 5 dots selects dot 3.
                float rate = (offset + (ext / 2)) * 1.0F / range;
                int index = (int) (rate * getChildCount());
                Logger2.log("FeedsBannerIndicator_onScrollStateChanged index: " + index);
                // Only a changed, in-range index moves the selection, so scrolling within one item
                // changes nothing.
                if (index != currentIndex && index >= 0 && index < getChildCount()) {
                    getChildAt(index).setSelected(true);
                    getChildAt(currentIndex).setSelected(false);
                    currentIndex = index;
                }

            }
        });
    }
}
