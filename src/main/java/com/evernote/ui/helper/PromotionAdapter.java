/*
 * RecyclerView adapter that shows promotions as cards with a due date, a banner image loaded by
 * Glide and a colored background. Binding uses the dark-mode banner and color when the device is
 * in dark mode and a dark banner URL exists. If the banner fails to load, the image is cleared,
 * and if the color fails to parse, the background goes white. Tapping a card opens its URL as an
 * in-app deep link or in WebActivity, and logs a perk_list click event.
 */
package com.evernote.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.Tracker;
import com.evernote.data.promotion.Promotion;
import com.evernote.deeplink.DeepLinkUtil;
import logging.Logger;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.WebActivity;
import com.obnevio.verse.R;

import java.net.URL;
import java.util.List;

import com.evernote.util.DeviceUtil;

public class PromotionAdapter extends RecyclerView.Adapter {

  private static final Logger logger = Logger.forClass(PromotionAdapter.class);

  List<Promotion> items;
  private Context context;
  private com.bumptech.glide.request.RequestOptions requestOptions;

  public PromotionAdapter(List<Promotion> data, Context context) {
    this.items = data;
    this.context = context;
    requestOptions = new com.bumptech.glide.request.RequestOptions();
    // Every banner request shares these options: a 600x192 target size, no memory caching and full
    // disk caching.
    requestOptions.override(600, 192);
    requestOptions.skipMemoryCache(true);
    requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every view type gets the same promotion card.
    return createViewHolder(parent);
  }

  @NonNull
  public ViewHolder createViewHolder(@NonNull ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_list_card, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    viewHolder.dueDateText.setText(items.get(position).getDueDate());
    String backgroundColor = items.get(position).getBackGroundColor();
    String darkModeBackgroundColor = items.get(position).getDarkModebackGroundColor();
    String bannerImageUrl = items.get(position).getPageBannerX2Url();
    String darkModeBannerImageUrl = items.get(position).getDarkModePageBannerX2Url();
    logger.info("darkPageBannerX2Url = " + darkModeBannerImageUrl + ", darkBackGroundColor = " + darkModeBackgroundColor, null);
    // Dark colors apply only together with a dark banner: in dark mode with an empty dark URL, the
    // light banner and light color stay.
    if (DeviceUtil.isDarkMode() && !TextUtils.isEmpty(darkModeBannerImageUrl)) {
      bannerImageUrl = darkModeBannerImageUrl;
      if (TextUtils.isEmpty(darkModeBackgroundColor)) {
        // A dark banner with no dark color falls back to this fixed dark background.
        backgroundColor = "#ff1d1f22";
      } else {
        backgroundColor = darkModeBackgroundColor;
      }
    }
    try {
      com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
      // A null or malformed URL throws here and lands in the catch.
      URL url = new URL(bannerImageUrl);
      com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
      requestBuilder = requestBuilder.load(url);
      com.bumptech.glide.RequestBuilder<Drawable> optionsBuilder = requestBuilder.apply(requestOptions);
      optionsBuilder = optionsBuilder.listener(new BannerLoadListener(this));
      optionsBuilder.into(viewHolder.bannerImage);
    } catch (Exception e) {
      e.printStackTrace();
      // Clearing the view drops any pending load and the banner from an earlier binding of this
      // recycled holder.
      com.bumptech.glide.Glide.with(context).clear(viewHolder.bannerImage);
      viewHolder.bannerImage.setImageDrawable(null);
    }

    try {
      // Colors may arrive without a leading #, so "ffcc00" becomes "#ffcc00"; a null color throws
      // and is caught below.
      if (!backgroundColor.startsWith("#")) {
        backgroundColor = "#" + backgroundColor;
      }
      viewHolder.backgroundLayout.setBackgroundColor(Color.parseColor(backgroundColor));
    } catch (Exception e) {
      e.printStackTrace();
      // Any unparseable or missing color leaves the card white.
      viewHolder.backgroundLayout.setBackgroundColor(Color.WHITE);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView dueDateText;
    public ImageView bannerImage;
    public RelativeLayout backgroundLayout;

    public ViewHolder(View view) {
      super(view);
      view.setOnClickListener(this);
      dueDateText = (TextView) view.findViewById(R.id.promotion_item_text);
      bannerImage = (ImageView) view.findViewById(R.id.promotion_item_image);
      backgroundLayout = (RelativeLayout) view.findViewById(R.id.promotion_item_background);
    }

    @Override
    public void onClick(View v) {
      // getAdapterPosition can be NO_POSITION (-1) when the item is being removed, and then
      // the click is ignored.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) {
        return;
      }
      String url = items.get(getAdapterPosition()).getUrl();
      Intent intent = null;
      // A deep link needs an account, so it is used only when the context is a
      // BetterFragmentActivity; otherwise the URL opens in WebActivity, titled with the event
      // label.
      if (DeepLinkUtil.isDeepLink(url) && context instanceof BetterFragmentActivity) {
        intent = DeepLinkUtil.createIntent(((BetterFragmentActivity) context).getAccount(), context,
            url);
      } else {
        intent = WebActivity.newTitledIntent(context, Uri.parse(url), items.get(getAdapterPosition()).getEventLabel());
      }
      // The click is tracked for any valid position, whether or not an intent was built.
      Tracker.trackEvent("perk_list", "click_perk_item", items.get(getAdapterPosition()).getEventLabel(), null);
      if (intent != null) {
        context.startActivity(intent);
      }
    }
  }
}
