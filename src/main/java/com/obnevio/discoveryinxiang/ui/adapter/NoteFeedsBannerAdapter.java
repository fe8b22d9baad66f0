/*
 * Binds the horizontal banner carousel shown in the discover feed's top row. The outer adapter
 * supplies the list through setBanners and a dot flag, which has to be set before the RecyclerView
 * creates holders because onCreateViewHolder reads it. Each bind loads the banner image with
 * Glide, logs a show event, and wires a click that picks a destination screen from the banner's
 * type and logs a click only when a screen was opened.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.linking.LinkUtil;
import com.evernote.officialnotebook.ui.OfficialNotebookWebActivity;
import com.evernote.ui.WebActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DeviceUtil;
import com.sina.weibo.sdk.utils.UIUtils;
import com.obnevio.discoveryinxiang.EverHubNoteDetailWebActivity;
import com.obnevio.discoveryinxiang.EverhubTopicListActivity;
import com.obnevio.discoveryinxiang.model.NoteFeedsBannerInfo;
import com.obnevio.discoveryinxiang.ui.item.FeedsBannerHolder;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteFeedsBannerAdapter extends RecyclerView.Adapter {
  /**
   * Read only in onCreateViewHolder, so changing it later has no effect on holders already
   * created.
   */
  private boolean showDots = false;

  private List<NoteFeedsBannerInfo> banners = new ArrayList<>();

  /**
   * Copies the entries into this adapter's own list, so later changes to the caller's list do not
   * change the row count; a null list is not allowed here.
   */
  public void setBanners(final List<NoteFeedsBannerInfo> banners, final boolean isSingle) {
    this.banners.clear();
    this.banners.addAll(banners);
    showDots = isSingle;
  }

  @Override
  public int getItemCount() {
    return banners.size();
  }

  public void setShowDots(boolean showDots) {
    this.showDots = showDots;
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
    final FeedsBannerHolder bannerHolder = (FeedsBannerHolder) holder;
    RequestOptions options = new RequestOptions();
    options.placeholder(R.drawable.default_gray_img_radius_4_dp);
    // The corner radius is 4dp converted to pixels for this device, matching the placeholder
    // drawable.
    int radius = UIUtils.dip2px(4, bannerHolder.bannerView.getContext());
    options.transform(new RoundedCorners(radius));
    Glide.with(bannerHolder.bannerView)
      .load(DeviceUtil.isTablet() ? banners.get(position).imageUrlDesktop : banners.get(position).imageUrlMobile)
      .apply(options)
      .into(bannerHolder.bannerView);
    bannerHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        Intent intent = null;
        // Each banner type opens a different screen; a type outside 0 to 4 leaves intent null.
        switch (banners.get(position).type) {
          case 0://0:显示普通外链H5页面(类似web View)
            intent = WebActivity.createIntent(bannerHolder.itemView.getContext(),Uri.parse(banners.get(position).url));
            break;
          case 1://1:显示官方笔记本
            intent = OfficialNotebookWebActivity.createUrlIntent(view.getContext(), banners.get(position).url);
            break;
          case 2: //2:显示笔记的显示
            intent = EverHubNoteDetailWebActivity.createUrlIntent(view.getContext(), banners.get(position).url);
            break;
          case 3://3:显示主题列表
            // The topic id is the last path segment, so a URL ending in "/topics/42" yields "42";
            // a URL with no slash yields the whole string.
            final String[] split = banners.get(position).url.split("/");
            final String id = split[split.length - 1];
            intent = EverhubTopicListActivity.createIntent(view.getContext(), id);
            break;
          case 4://4:Evernote的跳转链接
            // A type 4 banner whose URL is not an Evernote link opens nothing.
            if (LinkUtil.isEvernoteLink(banners.get(position).url)) {
              intent = LinkUtil.createLinkIntent(AppGlobals.accountManager().getActiveAccount(),
                bannerHolder.itemView.getContext(), banners.get(position).url);
            }
            break;
          default:
            break;
        }
        // No screen was opened, so no click event is logged either.
        if (intent == null) {
          return;
        }
        view.getContext().startActivity(intent);
        // track
        final Map<String, String> classificationMap = new HashMap<>();
        classificationMap.put("discover_banner_id", String.valueOf(banners.get(position).id));
        classificationMap.put("discover_bannner_order", String.valueOf(banners.get(position).showOrder));
        // Reported 1-based, so the first banner is 1.
        classificationMap.put("showIndex", String.valueOf(position + 1));
        EventTracker2.trackTimedEvent("discover", "shitang", "click_banner", 0, null, classificationMap);
      }
    });
    // 统计banner的展示
    final Map<String, String> bannerMap = new HashMap<>();
    bannerMap.put("discover_banner_id", String.valueOf(banners.get(position).id));
    bannerMap.put("discover_bannner_order", String.valueOf(banners.get(position).showOrder));
    EventTracker2.trackEvent("discover", "shitang", "show_banner", null, bannerMap);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_banner_item, parent, false);
    return new FeedsBannerHolder(view, showDots);
  }
}
