/*
 * Shows one note aggregation as a list: an optional header image row, one row per note, then a
 * trailing footer row with a loading state. Rows map to the model with an offset of one when
 * imgUrlMobile is set, and getFeedItem, getItemViewType, onBindViewHolder and onNoteCountChanged
 * all apply that offset. The model must first arrive through setAggregation; appendModels then
 * adds later pages to its note list. Exposure tracking comes from the base class, and each note it
 * reports becomes a share-tracking event.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.share.ShareDialogFragment;
import com.evernote.util.StringUtils2;
import com.obnevio.login.AppGlobals;
import com.obnevio.discoveryinxiang.EverHubNoteDetailWebActivity;
import com.obnevio.discoveryinxiang.model.EverhubNoteCountEvent;
import com.obnevio.discoveryinxiang.model.NoteAggregationModel;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;
import com.obnevio.discoveryinxiang.ui.item.NoteAggregatioHeaderHolder;
import com.obnevio.discoveryinxiang.ui.item.NoteFeedsBtmDescHolder;
import com.obnevio.discoveryinxiang.ui.item.PublicNoteViewHolder;
import com.obnevio.discoveryinxiang.ui.item.NoteActionListener;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.util.HashMap;

public class EverHubNoteAggregationAdapter extends NoteAdapterWithDisplayCompletelyTracer {
    /**
     * Null until setAggregation accepts a model with at least one note; appendModels adds into its
     * list, so it needs this set.
     */
    private NoteAggregationModel aggregation;
    private boolean bottomDescShown;

    public EverHubNoteAggregationAdapter(LinearLayoutManager layoutManager) {
        super(layoutManager, new NoteExposureListener() {
            @Override
            public void onNoteExposed(NoteFeedsItem item) {
                // Builds a string such as "noteId=abc,userId=42" from the note's guid and the
                // current account's user id.
                ShareDialogFragment.trackShareEvent("discover", "topic", "show_note",
                    ErrorLogger.newStringBuilder("noteId=")
                        .append(item.noteGuid)
                        .append(",userId=")
                        .append(AppGlobals.accountManager().getAccount().getInfo().getUserId())
                        .toString());
            }
        });
    }

    /**
     * The header row exists only when a model is set and its mobile image url is non-empty.
     */
    private boolean hasHeaderImage() {
        return this.aggregation != null && !StringUtils2.isNullOrEmpty(aggregation.imgUrlMobile);
    }

    @Override
    protected NoteFeedsItem getFeedItem(int position) {
        // Turns an adapter position into a list index: with a header, position 1 is the first
        // note, and position 0 becomes -1, which the range check rejects.
        if (hasHeaderImage()) {
            position--;
        }
        if (aggregation != null && aggregation.categoryNoteSnapshotReply != null && position >= 0 &&
            aggregation.categoryNoteSnapshotReply.size() - 1 >= position) {
            return this.aggregation.categoryNoteSnapshotReply.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int size = aggregation != null && aggregation.categoryNoteSnapshotReply != null ?
            aggregation.categoryNoteSnapshotReply.size() : 0;
        if (!hasHeaderImage() && size == 0) {
            return 0;
        }
        // Notes, plus the optional header, plus the footer; for example 3 notes with a header give
        // 5 rows: header at 0, notes at 1 to 3, footer at 4. With neither a header nor notes the
        // list is empty, footer included.
        return size + (hasHeaderImage() ? 1 : 0) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (hasHeaderImage()){
                return 0;
            }
            if (this.aggregation == null || this.aggregation.categoryNoteSnapshotReply == null || this.aggregation.categoryNoteSnapshotReply.size() == 0){
                return 2;
            }
            return 1;
        }
        // Type 0 is the header, 1 a note and 2 the footer, matching onCreateViewHolder; with a
        // header the notes sit at 1 to size, without it at 0 to size - 1.
        if (position > 0 && position < aggregation.categoryNoteSnapshotReply.size() + (hasHeaderImage() ? 1:0)) {
            return 1;
        }
        return 2;
    }

    public void appendModels(NoteAggregationModel aggregation) {
        if (aggregation.categoryNoteSnapshotReply == null || aggregation.categoryNoteSnapshotReply.size() <= 0) {
            return;
        }
        // Only the note list of the new model is used; its image url is ignored.
        this.aggregation.categoryNoteSnapshotReply.addAll(aggregation.categoryNoteSnapshotReply);
        int start = hasHeaderImage() ? 1 : 0;
        // The insert starts after the old notes and the header: 5 notes with a header plus 3 new
        // ones give a list of 8 and an insert of 3 rows at 8 + 1 - 3 = 6, just before the footer.
        notifyItemRangeInserted(this.aggregation.categoryNoteSnapshotReply.size() + start - aggregation.categoryNoteSnapshotReply.size(),
            aggregation.categoryNoteSnapshotReply.size());
    }

    public void onNoteCountChanged(EverhubNoteCountEvent event) {
        if (event == null || TextUtils.isEmpty(event.noteGuid) || TextUtils.isEmpty(event.mTag)) {
            return;
        }
        if (aggregation == null || aggregation.categoryNoteSnapshotReply == null || aggregation.categoryNoteSnapshotReply.size() <= 0) {
            return;
        }
        int len = aggregation.categoryNoteSnapshotReply.size();
        for (int i = 0; i < len; ++i) {
            NoteFeedsItem item = aggregation.categoryNoteSnapshotReply.get(i);
            // Only the first note with a matching guid is updated; a tag other than "saved" or
            // "liked" changes no counter but still redraws the row, shifted by the header.
            if (item.noteGuid.equals(event.noteGuid)) {
                if (event.mTag.equals("saved")) {
                    item.savedCounter = event.mCount;
                } else if (event.mTag.equals("liked")) {
                    item.likedCounter = event.mCount;
                }
                notifyItemChanged(i + (hasHeaderImage() ? 1 : 0));
                return;
            }
        }
    }

    public void setAggregation(NoteAggregationModel aggregation) {
        // A model without notes is ignored, so the current list and header stay in place.
        if (aggregation.categoryNoteSnapshotReply == null || aggregation.categoryNoteSnapshotReply.size() <= 0) {
            return;
        }
        this.aggregation = aggregation;
        notifyDataSetChanged();
    }

    public void setBottomDescShown(boolean bottomDescShown) {
        this.bottomDescShown = bottomDescShown;
        // The footer is always the last row, so only that row is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Until markDisplayCompleted is called, each bind asks the base class to report position -
        // 1 at once; after that, binds report nothing.
        if (!displayCompleted) {
            trackExposure(position - 1, true);
        }
        if (holder instanceof NoteAggregatioHeaderHolder) {
            String url = !StringUtils2.isNullOrEmpty(this.aggregation.imgUrlMobile) ? this.aggregation.imgUrlMobile : "";
            ((NoteAggregatioHeaderHolder) holder).loadImage(url);
        } else if (holder instanceof  PublicNoteViewHolder) {
            PublicNoteViewHolder vh = (PublicNoteViewHolder) holder;
            // Same header offset as getFeedItem; the item found here is captured by the click
            // listener below.
            NoteFeedsItem item = aggregation.categoryNoteSnapshotReply.get(position - (hasHeaderImage() ? 1 : 0));
            vh.bind(item, false, null, null);
            vh.setListener(new NoteActionListener() {
                @Override
                public void onNoteClick(View v, String noteId) {
                    if (item.isWechatClipperType()) {
                        // Items for which isWechatClipperType is true open with their
                        // clipperSourceUrl, others as a plain detail page; both then log
                        // click_note with the note id and user id.
                        v.getContext().startActivity(EverHubNoteDetailWebActivity.createClipperIntent(v.getContext(), noteId, item.clipperSourceUrl, 4));
                    } else {
                        v.getContext().startActivity(EverHubNoteDetailWebActivity.createDetailIntent(v.getContext(), noteId, 4));
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("note_id", noteId);
                    params.put("user_id", ErrorLogger.newStringBuilder("").append(AppGlobals.accountManager().getAccount().getInfo().getUserId()).toString());
                    EventTracker2.trackEvent("discover", "topic", "click_note", null, params);
                }

                @Override
                public void onActionClick(View cl, int type, String content) {

                }
            });
        } else if (holder instanceof NoteFeedsBtmDescHolder) {
            ((NoteFeedsBtmDescHolder) holder).setLoading(bottomDescShown);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // An unknown view type leaves holder null; getItemViewType only yields 0, 1 or 2.
        if (viewType == 0) {
            holder = new NoteAggregatioHeaderHolder(ErrorLogger.inflate(parent, R.layout.note_aggregation_header_item, parent, false));
        } else if (viewType == 1) {
            PublicNoteViewHolder noteViewHolder = new PublicNoteViewHolder(ErrorLogger.inflate(parent, R.layout.open_note_item, parent, false));
            noteViewHolder.hideDiscovery();
            holder = noteViewHolder;
        } else if (viewType == 2) {
            holder = new NoteFeedsBtmDescHolder(ErrorLogger.inflate(parent, R.layout.note_feeds_btm_desc, parent, false));
        }
        return holder;
    }

    @Override
    protected int getTrackedViewType() {
        // Runs from the base constructor before this object's own fields are set, so it must
        // return a constant; type 1 limits exposure tracking to note rows.
        return 1;
    }
}
