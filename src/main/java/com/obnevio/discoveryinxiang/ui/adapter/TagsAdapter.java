/*
 * Feeds a RecyclerView of discovery tags in which position 0 is a fixed recommended entry and the
 * rest are popular tags. updateTags rebuilds the list from a PopTagList, and getItemViewType
 * separates position 0 from the others. onCreateViewHolder picks a layout for each type, and
 * onBindViewHolder sets click handlers that open the matching topic list and log the same tracking
 * event with the tag name.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evernote.Evernote;
import com.evernote.client.tracker.EventTracker2;
import com.obnevio.discoveryinxiang.EverhubTopicListActivity;
import com.obnevio.discoveryinxiang.model.PopTagList;
import com.obnevio.discoveryinxiang.model.TagInfo;
import com.obnevio.discoveryinxiang.ui.item.RecommendTagHolder;
import com.obnevio.discoveryinxiang.ui.item.TagHolder;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter {
    /**
     * Backing list read by every adapter callback; after updateTags its first entry is the
     * synthetic recommend tag.
     */
    private List<TagInfo> tags = new ArrayList<>();

    /**
     * A null hotTagDetail leaves the current list untouched. Otherwise the list is replaced by one
     * recommend entry plus at most 20 hot tags, so 25 hot tags give 21 entries and 3 hot tags give
     * 4.
     */
    public void updateTags(PopTagList list) {
        if (list.hotTagDetail != null) {
            tags.clear();
            // Only its name is filled in, from a string resource; it has no icon URL.
            TagInfo recommendTag = new TagInfo();
            recommendTag.name = Evernote.getAppContext().getResources().getString(R.string.everhub_tag_rec);
            tags.add(recommendTag);
            if (list.hotTagDetail.size() < 20) {
                tags.addAll(list.hotTagDetail);
            } else {
                tags.addAll(list.hotTagDetail.subList(0, 20));
            }

        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final TagInfo info = tags.get(i);
        // The recommend holder gets only a click listener, so its look comes from its own layout;
        // the name is used only in the tracking parameters.
        if (getItemViewType(i) == 0) {
            RecommendTagHolder viewHolder1 = (RecommendTagHolder) viewHolder;
            viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EverhubTopicListActivity.startRecommendList(v.getContext());
                    HashMap<String ,String> param = new HashMap<>();
                    param.put("tag_name",info.name);
                    EventTracker2.trackEvent("discover","shitang_tag","click_home_top_tag",null,param);
                }
            });
        } else if (getItemViewType(i) == 1) {
            // bind tag
            TagHolder viewHolder1 = (TagHolder) viewHolder;
            Glide.with(viewHolder1.tagLogo).load(info.iconUrl).into(viewHolder1.tagLogo);
            viewHolder1.tagText.setText(info.name);
            viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EverhubTopicListActivity.startTagList(v.getContext(), info.name);
                    HashMap<String ,String> param = new HashMap<>();
                    param.put("tag_name",info.name);
                    EventTracker2.trackEvent("discover","shitang_tag","click_home_top_tag",null,param);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new RecommendTagHolder(ErrorLogger.inflateView(viewGroup, R.layout.everhub_rec_tag_item_layout, null, false));
        }
        return new TagHolder(ErrorLogger.inflateView(viewGroup, R.layout.everhub_tag_item_layout, null, false));
    }

    /**
     * Type 0 maps to RecommendTagHolder and type 1 to TagHolder. onBindViewHolder and
     * onCreateViewHolder rely on the same numbers, so all three methods must change together.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }
}
