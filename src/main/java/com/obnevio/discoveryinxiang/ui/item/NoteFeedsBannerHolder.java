/*
 * Holds a horizontal banner list and its page indicator, and attaches the indicator to the
 * RecyclerView when the holder is created. An item decoration adds a 4 dp inset before the first
 * banner and after the last one.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.utils.UIUtils;
import com.obnevio.discoveryinxiang.ui.FeedsBannerIndicator;
import com.obnevio.verse.R;

public class NoteFeedsBannerHolder extends RecyclerView.ViewHolder {
    public RecyclerView bannerRecycler;
    public FeedsBannerIndicator indicator;
    public NoteFeedsBannerHolder(@NonNull View itemView) {
        super(itemView);
        bannerRecycler = itemView.findViewById(R.id.feeds_banner_rv);
        indicator = itemView.findViewById(R.id.feeds_banner_indicator);
        indicator.setAdapter(bannerRecycler);
        bannerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Layout positions are used here. With a single banner only the left inset
                // applies, because the last-item check sits in the else branch. The adapter must
                // be set before layout, since its item count is read here.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = UIUtils.dip2px(4, view.getContext());
                } else if (bannerRecycler != null) {
                    if (parent.getChildLayoutPosition(view) ==
                            bannerRecycler.getAdapter().getItemCount() - 1) {
                        outRect.right = UIUtils.dip2px(4, view.getContext());
                    }
                }
            }
        });
    }
}
