/*
 * Feeds a RecyclerView with wallpaper images that Glide loads from a list of string sources, and
 * tracks one selected item. Each bound cell loads its image with 4 dp rounded corners and a
 * cross-fade. Its dot is marked selected when its position matches the stored selection. A tap on
 * an image records that position and redraws all items, so the previous dot clears. Callers read
 * the choice back through getSelectedWallpaper.
 */
package com.evernote.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.sina.weibo.sdk.utils.UIUtils;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class HomePageWallpaperAdapter extends RecyclerView.Adapter {

    public static class HomePageWallpaperViewHolder extends RecyclerView.ViewHolder {

        public ImageView wallpaperImage;
        public ImageView dotImage;

        public HomePageWallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            wallpaperImage = itemView.findViewById(R.id.wallpaper_bg);
            dotImage = itemView.findViewById(R.id.dot);
        }
    }

    private List<String> wallpapers = new ArrayList<>();
    /**
     * -1 means nothing is selected; getSelectedWallpaper treats it, and any index past the end of
     * the list, as no selection.
     */
    private int selectedPosition = -1;

    public String getSelectedWallpaper() {
        if (selectedPosition < 0 || selectedPosition >= wallpapers.size()) {
            return null;
        }
        return wallpapers.get(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    /**
     * Copies the entries into the adapter's own list and does not notify the view, so the caller
     * must refresh the adapter. selectedPosition is kept, so after a shorter list replaces a
     * longer one it may point past the end, and getSelectedWallpaper then returns null.
     */
    public void setWallpapers(List<String> wallpaperList) {
        wallpapers.clear();
        wallpapers.addAll(wallpaperList);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        HomePageWallpaperViewHolder holder = (HomePageWallpaperViewHolder) viewHolder;
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCorners(UIUtils.dip2px(4, holder.wallpaperImage.getContext())));
        RequestBuilder<Drawable> requestBuilder = Glide.with(holder.wallpaperImage).load(wallpapers.get(position)).apply(requestOptions);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade(new DrawableCrossFadeFactory.Builder().build());
        requestBuilder.transition(transitionOptions);
        requestBuilder.into(holder.wallpaperImage);
        holder.dotImage.setSelected(selectedPosition == position);
        holder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position is the one at bind time; notifyDataSetChanged rebinds
                // every cell, which resets each dot and replaces these listeners with fresh ones.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ErrorLogger.inflateView(parent, R.layout.home_page_wallpaper_item, parent, false);
        return new HomePageWallpaperViewHolder(view);
    }
}
