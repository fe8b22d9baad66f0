/*
 * Sizes one banner item once, in its constructor. On phones in non-compact mode the item takes
 * 87.4% of the screen width, for example 943 px on a 1080 px screen, and the image uses dimension
 * ratio "2.1". Tablets and compact mode keep the item width and use "3.376". The casts require the
 * item view to already have layout params and the banner's layout params to be ConstraintLayout
 * ones.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

public class FeedsBannerHolder extends RecyclerView.ViewHolder {
    public ImageView bannerView;
    private boolean compact;

    public FeedsBannerHolder(@NonNull View itemView, boolean compact) {
        super(itemView);
        this.compact = compact;
        bannerView = itemView.findViewById(R.id.banner);
        if (!DeviceUtil.isTablet() && !this.compact) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = (int) (DisplayUtils.getScreenWidth() * 0.874f);
            itemView.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
            imgParams.dimensionRatio = "2.1";
            bannerView.setLayoutParams(imgParams);
        } else {
            ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
            imgParams.dimensionRatio = "3.376";
            bannerView.setLayoutParams(imgParams);
        }
    }
}
