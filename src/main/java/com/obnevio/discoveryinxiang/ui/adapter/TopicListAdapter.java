/*
 * Feeds a topic's note list made of an optional header, one row per NoteFeedsItem, and a footer
 * row that always exists and shows loading or no-more text. Positions are offset by
 * getHeaderCount, which is 1 only while setHeader has given a non-null header. addItems appends
 * notes, updateNoteCounter patches a note's like or save count in place, and setLoading refreshes
 * the footer. sourceType chooses which tracking events a note click or first display sends.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evernote.shared.tracking.params.TrackingParam;
import com.evernote.client.tracker.EventTracker2;
import com.sina.weibo.sdk.utils.UIUtils;
import com.obnevio.discoveryinxiang.EverHubNoteAggregationActivity;
import com.obnevio.discoveryinxiang.EverHubNoteDetailWebActivity;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;
import com.obnevio.discoveryinxiang.model.TopicHeaderInfo;
import com.obnevio.discoveryinxiang.ui.item.NoteActionListener;
import com.obnevio.discoveryinxiang.ui.item.NoteFeedsBtmDescHolder;
import com.obnevio.discoveryinxiang.ui.item.PublicNoteViewHolder;
import com.obnevio.discoveryinxiang.ui.item.TopicHeaderHolder;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter {
    private List<NoteFeedsItem> items = new ArrayList<>();
    /**
     * Footer state, read when the footer row is bound.
     */
    private boolean loading;
    /**
     * 0 and 1 select different tracking on click; any other value sends no click event.
     */
    private int sourceType;

    private TopicHeaderInfo header;

    private int getHeaderCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an adapter with no header and no notes still reports 1
        // row.
        return getHeaderCount() + items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header this matches position 0; without one it compares against -1 and never
        // matches. Example with a header and 3 notes: 5 rows, position 0 is type 0, positions 1 to
        // 3 are type 1 and position 4 is type 2. Without a header there are 4 rows: positions 0 to
        // 2 are type 1 and position 3 is type 2.
        if (position == getHeaderCount() - 1) {
            return 0;
        } else if (position < getHeaderCount() + items.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * A null list is ignored; new notes are appended after the current ones, in their given order.
     */
    public void addItems(List<NoteFeedsItem> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
    }

    public int getNoteCount() {
        return items == null ? 0 : items.size();
    }

    public boolean hasHeader() {
        return header != null;
    }

    public boolean isNoteListEmpty() {
        return items == null || items.size() == 0;
    }

    /**
     * Only the first note whose guid matches is updated. countType "liked" or "saved" picks the
     * field, and any other type changes nothing but still refreshes the row. The adapter position
     * adds the header offset, so note index 2 becomes position 3 when a header exists.
     */
    public void updateNoteCounter(String guid, String countType, int count) {
        for (int i = 0; i < items.size(); i++) {
            NoteFeedsItem item = items.get(i);
            if (item.noteGuid.equals(guid)) {
                if (countType.equals("liked")) {
                    item.likedCounter = count;
                } else if (countType.equals("saved")) {
                    item.savedCounter = count;
                }
                notifyItemChanged(i + getHeaderCount());
                break;
            }
        }
    }

    /**
     * The footer is always the last position, so only that row is rebound.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatches on the holder class rather than on the view type. The header branch reads
        // header fields, which works because a TopicHeaderHolder is created only when header is
        // non-null.
        if (viewHolder instanceof TopicHeaderHolder) {
            TopicHeaderHolder headerHolder = (TopicHeaderHolder) viewHolder;
            // An empty URL hides the image; otherwise the image loads with its corners rounded by
            // 8 dp converted to pixels.
            if (TextUtils.isEmpty(header.url)) {
                headerHolder.topicImage.setVisibility(View.GONE);
            } else {
                headerHolder.topicImage.setVisibility(View.VISIBLE);
                BaseRequestOptions<RequestOptions> option = new RequestOptions();
                option.transform(new RoundedCorners(UIUtils.dip2px(8, headerHolder.topicImage.getContext())));
                Glide
                        .with(headerHolder.topicImage.getContext())
                        .load(header.url)
                        .apply(option)
                        .into(headerHolder.topicImage);

            }
            if (TextUtils.isEmpty(header.desc)) {
                headerHolder.topicDesc.setVisibility(View.GONE);
            } else {
                headerHolder.topicDesc.setVisibility(View.VISIBLE);
                headerHolder.topicDesc.setText(header.desc);
            }
        } else if (viewHolder instanceof PublicNoteViewHolder) {
            final PublicNoteViewHolder noteHolder = (PublicNoteViewHolder) viewHolder;
            // Subtracts the header offset to turn the adapter position back into a note index.
            final NoteFeedsItem item = items.get(i - getHeaderCount());
            noteHolder.bind(item, false, null, null);
            noteHolder.setListener(new NoteActionListener() {
                @Override
                public void onNoteClick(View view, String noteGuid) {
                    // WeChat clipper notes open with their source URL; other notes open the plain
                    // detail page.
                    if (item.isWechatClipperType()) {
                        //clipper
                        view.getContext()
                                .startActivity(EverHubNoteDetailWebActivity.createClipperIntent(noteHolder.itemView.getContext(), noteGuid, item.clipperSourceUrl, 5));
                    }else {
                        view.getContext()
                                .startActivity(EverHubNoteDetailWebActivity.createDetailIntent(noteHolder.itemView.getContext(), item.noteGuid, 5));
                    }

                    if (sourceType == 0) {
                        HashMap<TrackingParam, String> paraMap = new HashMap<>();
                        paraMap.put(TrackingParam.NOTE_ID, item.noteGuid);
                        EventTracker2.trackKeyedEvent("discover", "theme", "click_note", paraMap);
                    } else if (sourceType == 1) {
                        HashMap<String, String> map = new HashMap<>();
                        if (item.isWechatClipperType()) {
                            map.put("articletype", "clipper");
                            map.put("articlefrom", "weixin");
                        }
                        // The tag-special event reads header.desc, so this branch expects a header
                        // to be set.
                        map.put("tag_name", header.desc);
                        map.put("noteid", item.noteGuid);
                        EventTracker2.trackEvent("discover", "tag_special", "click_note", null, map);
                    }
                }

                @Override
                public void onCategoryClick(View view, int categoryId, String categoryName) {
                    EverHubNoteAggregationActivity.start(view.getContext(), categoryId, categoryName);
                }
            });
            // The hadTrack flag on the item makes the show event fire once per item for sourceType
            // 0, even when the row is rebound during scrolling.
            if (sourceType == 0 && !item.hadTrack) {
                HashMap<TrackingParam, String> showParam = new HashMap<>();
                showParam.put(TrackingParam.NOTE_ID, item.noteGuid);
                EventTracker2.trackKeyedEvent("discover", "theme", "show_note", showParam);
                item.hadTrack = true;
            }
        } else if (viewHolder instanceof NoteFeedsBtmDescHolder) {
            ((NoteFeedsBtmDescHolder) viewHolder).setLoading(loading);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type numbers match getItemViewType: 0 is the header, 1 a note and 2 the footer.
        if (i == 0) {
            return new TopicHeaderHolder(ErrorLogger.inflateView(viewGroup, R.layout.topic_header_layout, viewGroup, false));
        } else if (i == 1) {
            PublicNoteViewHolder viewHolder = new PublicNoteViewHolder(ErrorLogger.inflateView(viewGroup, R.layout.open_note_item, viewGroup, false));
            // Note rows in this list hide the discovery and author parts of the shared note
            // layout.
            viewHolder.hideDiscovery();
            viewHolder.hideAuthor();
            return viewHolder;
        } else if (i == 2) {
            return new NoteFeedsBtmDescHolder(ErrorLogger.inflateView(viewGroup, R.layout.note_feeds_btm_desc, viewGroup, false));
        }
        return null;
    }

    /**
     * Switching between a null and a non-null header shifts every note and footer position by one.
     */
    public void setHeader(TopicHeaderInfo header) {
        this.header = header;
    }
}
