/*
 * Lists the cards of one card group and reports their display and clicks to the event tracker. The
 * group arrives through setGroupInfo, which does not notify the adapter, so the caller must
 * refresh it. Each bind logs a show event the first time a card is bound and marks the card so it
 * is not logged again. It also installs a click listener that opens a topic list or a note page
 * according to the group's type, or only logs the click for cards of type 2.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.tracking.params.TrackingParam;
import com.obnevio.discoveryinxiang.EverHubNoteDetailWebActivity;
import com.obnevio.discoveryinxiang.EverhubTopicListActivity;
import com.obnevio.discoveryinxiang.model.CardGroupInfo;
import com.obnevio.discoveryinxiang.model.EverhubCardItem;
import com.obnevio.discoveryinxiang.ui.item.CardItemHolder;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.util.HashMap;

public class CardGroupAdapter  extends RecyclerView.Adapter{
    /**
     * Source of every row; a null group or a null card list gives an empty list.
     */
    private CardGroupInfo groupInfo;

    public CardGroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public int getItemCount() {
        return groupInfo == null || groupInfo.card == null ? 0: groupInfo.card.size();
    }

    public void setGroupInfo(CardGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds CardItemHolder, so this cast holds for every row.
        CardItemHolder itemHolder = (CardItemHolder) holder;
        EverhubCardItem everhubCardItem = groupInfo.card.get(position);
        // hadTrack is stored on the card itself, so the show event fires once per card object even
        // when the row scrolls away and is bound again.
        if (!everhubCardItem.hadTrack) {
            HashMap<String, String> params = new HashMap<>();
            // Cards of type 2 are logged as courses keyed by jumpId; every other card is keyed by
            // its cardId as a note.
            if (everhubCardItem.cardType == 2) {
                params.put("type", "courses");
                params.put("coursesid", String.valueOf(everhubCardItem.jumpId));
            } else {
                params.put("noteid", String.valueOf(everhubCardItem.cardId));
            }
            EventTracker2.trackEvent("discover", "shitang", "show_cardgroup_card", null, params);
            everhubCardItem.hadTrack = true;
        }

        itemHolder.bind(groupInfo.type, everhubCardItem);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (everhubCardItem.cardType == 2) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("coursesid", String.valueOf(everhubCardItem.jumpId));
                    params.put("type", "courses");
                    EventTracker2.trackEvent("discover", "shitang", "click_cardgroup_note", null, params);
                } else {
                    // The group type picks the screen: 2 opens the topic list for jumpId, 1 opens
                    // the card's url as a note page, and any other value opens nothing but is
                    // still logged below.
                    if (groupInfo.type == 2) {
                        // 打开话题 Activity
                        v.getContext().startActivity(EverhubTopicListActivity.createIntent(v.getContext(), everhubCardItem.jumpId));
                    } else if (groupInfo.type == 1) {
                        // 打开笔记Activity
                        v.getContext().startActivity(EverHubNoteDetailWebActivity.createUrlIntent(v.getContext(), everhubCardItem.url));
                    }
                    HashMap<TrackingParam, String> params = new HashMap<>();
                    params.put(TrackingParam.NOTE_ID, String.valueOf(everhubCardItem.cardId));
                    // Only group type 1 logs "click_cardgroup_note"; every other type, for example
                    // 3, logs "click_subject".
                    EventTracker2.trackEvent("discover", "shitang", groupInfo.type == 1 ? "click_cardgroup_note" : "click_subject", null, params);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ErrorLogger.inflate(parent, R.layout.card_item_layout, parent, false);
        return new CardItemHolder(v);
    }
}
