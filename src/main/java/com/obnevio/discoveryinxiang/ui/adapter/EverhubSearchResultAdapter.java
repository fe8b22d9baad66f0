/*
 * Shows paged note search results followed by one footer row that tells whether more results are
 * loading. updateNotes either replaces the list for the first page or appends a later page, then
 * redraws the footer with the new hasMore flag. Count changes made elsewhere arrive through
 * onNoteCountChanged, which patches the matching note and redraws its row.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.Tracker.EventTracker2;
import com.obnevio.login.AppGlobals;
import com.obnevio.discoveryinxiang.EverHubNoteDetailWebActivity;
import com.obnevio.discoveryinxiang.model.EverhubNoteCountEvent;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;
import com.obnevio.discoveryinxiang.model.SearchResultNoteInfo;
import com.obnevio.discoveryinxiang.ui.item.NoteFeedsBtmDescHolder;
import com.obnevio.discoveryinxiang.ui.item.PublicNoteViewHolder;
import com.obnevio.discoveryinxiang.ui.item.NoteActionListener;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EverhubSearchResultAdapter extends RecyclerView.Adapter {

    private List<SearchResultNoteInfo> notes = new ArrayList<>();
    private boolean hasMore;

    /**
     * An offset of zero or less starts over and keeps the caller's list itself, so pages appended
     * later also grow that list; a positive offset appends, for example 10 notes plus 5 insert 5
     * rows at position 10.
     */
    public void updateNotes(List<SearchResultNoteInfo> models, boolean hasMore, int offset) {
        if (offset <= 0) {
            this.notes = models;
            notifyDataSetChanged();
        } else {
            this.notes.addAll(models);
            notifyItemRangeInserted(this.notes.size() - models.size(), models.size());
        }
        this.hasMore = hasMore;
        // Redraws the footer, always the last row, so it picks up hasMore.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The footer row is always present, even with no notes.
        return notes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the note count are notes (type 0) and the rest is the footer (type 1);
        // with 3 notes, position 3 is the footer.
        return notes.size() > 0 && position < notes.size() ? 0 : 1;
    }

    /**
     * Returns the live list that the adapter itself uses.
     */
    public List<SearchResultNoteInfo> getNotes() {
        return notes;
    }

    public void onNoteCountChanged(EverhubNoteCountEvent event) {
        if (event == null || TextUtils.isEmpty(event.noteGuid) || TextUtils.isEmpty(event.mTag)) {
            return;
        }
        if (notes == null || notes.size() <= 0) {
            return;
        }
        int len = notes.size();
        for (int i = 0; i < len; ++i) {
            // The assignment means each SearchResultNoteInfo is a NoteFeedsItem carrying these
            // counters; only the first match is patched, and other tags just redraw the row.
            NoteFeedsItem item = notes.get(i);
            if (item.noteGuid.equals(event.noteGuid)) {
                if (event.mTag.equals("saved")) {
                    item.savedCounter = event.mCount;
                } else if (event.mTag.equals("liked")) {
                    item.likedCounter = event.mCount;
                }
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublicNoteViewHolder) {
            PublicNoteViewHolder viewHolder = (PublicNoteViewHolder) holder;
            viewHolder.bind(notes.get(position), false, null, null);
            viewHolder.setListener(new NoteActionListener() {
                @Override
                public void onNoteClick(View v, String noteId) {
                    HashMap<String, String> params = new HashMap<>();
                    // The listener reads notes at the bound position when clicked, so it sees
                    // whatever sits at that index at that time.
                    if (notes.get(position).isWechatClipperType()) {
                        v.getContext().startActivity(EverHubNoteDetailWebActivity.createClipperIntent(v.getContext(), noteId,
                                notes.get(position).clipperSourceUrl, 6));
                        // Clipper items add two extra params to the click event; both kinds pass 6
                        // to the detail screen.
                        params.put("articletype", "clipper");
                        params.put("articlefrom", "weixin");
                    } else {
                        v.getContext().startActivity(EverHubNoteDetailWebActivity.createDetailIntent(v.getContext(), noteId, 6));
                    }
                    params.put("note_id", noteId);
                    params.put("user_id", "" + AppGlobals.accountManager().getAccount().getInfo().getUserId());
                    //eventTracker:click_note
                    EventTracker2.trackEvent("discover", "search_page", "click_note", params);
                }

                @Override
                public void onActionClick(View cl, int type, String content) {

                }
            });
        } else if (holder instanceof NoteFeedsBtmDescHolder) {
            ((NoteFeedsBtmDescHolder) holder).setLoading(hasMore);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            PublicNoteViewHolder noteViewHolder = new PublicNoteViewHolder(
                ErrorLogger.inflate(parent, R.layout.open_note_item, parent, false));
            // Note rows switch to search mode and hide the author; every view type other than 0
            // builds the footer.
            noteViewHolder.setSearchMode();
            noteViewHolder.hideAuthor();
            holder = noteViewHolder;
        } else  {
            holder = new NoteFeedsBtmDescHolder(ErrorLogger.inflate(parent, R.layout.note_feeds_btm_desc, parent, false));
        }
        return holder;
    }
}
