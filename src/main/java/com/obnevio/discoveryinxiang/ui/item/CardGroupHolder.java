/*
 * Binds one group of cards: a coloured title and a horizontal RecyclerView whose CardGroupAdapter
 * shows the group's cards. bind picks background and title colours in turn by position. When the
 * group has no cards, bind asks CardGroupRepository for them and uses either the value returned at
 * once or the later callback. boundGroup records which group the holder currently shows, so a late
 * callback for an earlier group does not replace the cards. showCards is the only place that
 * pushes a group into the adapter, and it skips the push when the same first card is already
 * shown.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.ui.phone.IntentUtil;
import com.obnevio.discoveryinxiang.CardGroupRepository;
import com.obnevio.discoveryinxiang.model.CardGroupInfo;
import com.obnevio.discoveryinxiang.model.EverhubCardItem;
import com.obnevio.discoveryinxiang.ui.adapter.CardGroupAdapter;
import com.obnevio.verse.R;

import java.util.List;

public class CardGroupHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public RecyclerView cardRecycler;
    public CardGroupAdapter adapter;
    public View rootView;
    /**
     * Compared by identity in the repository callback.
     */
    private CardGroupInfo boundGroup;
    /**
     * Indexed together with bgColors by the same pos modulo 3.
     */
    private final static int[] titleColors = new int[]{
            R.color.everhub_card_title_color_light_blue,
            R.color.everhub_card_title_color_light_purple,
            R.color.everhub_card_title_color_light_cyan,
    };

    private final static int[] bgColors = new int[]{
            R.color.everhub_card_bg_color_light_blue,
            R.color.everhub_card_bg_color_light_purple,
            R.color.everhub_card_bg_color_light_cyan,
    };

    public CardGroupHolder(@NonNull View itemView) {
        super(itemView);
        this.rootView = itemView;
        titleView = itemView.findViewById(R.id.card_title);
        cardRecycler = itemView.findViewById(R.id.card_group_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        cardRecycler.setLayoutManager(layoutManager);
        adapter = new CardGroupAdapter();
        // Adds a 10 dp left inset to the first card only; the other cards get no extra offset.
        cardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(IntentUtil.dpToPx(cardRecycler.getContext(), 10f), 0 , 0, 0);
                }

            }
        });
        cardRecycler.setAdapter(adapter);
    }

    public void bind(final CardGroupInfo groupInfo, int pos) {
        boundGroup = groupInfo;
        // The colour repeats every three positions: pos 4 gives index 1, the purple entry in both
        // arrays.
        rootView.setBackgroundColor(rootView.getResources().getColor(bgColors[pos % bgColors.length]));
        if (!TextUtils.isEmpty(groupInfo.name)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(groupInfo.name);
            this.titleView.setTextColor(rootView.getResources().getColor(titleColors[pos % titleColors.length]));
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        if (groupInfo.card != null && groupInfo.card.size() != 0) {
            showCards(groupInfo);
        } else {
            // Clears the old cards first, so a recycled holder does not show the previous group's
            // cards while loading.
            adapter.setGroupInfo(null);
            adapter.notifyDataSetChanged();
            // The repository may return a group directly and may also call back later. Both paths
            // copy card into groupInfo and call showCards, whose duplicate check keeps a second
            // identical result from refreshing the adapter again.
            CardGroupInfo cardGroupInfo = CardGroupRepository
                    .getInstance()
                    .getCardGroup(groupInfo.CardHolderId,
                            new CardGroupRepository.CardGroupCallback() {
                                @Override
                                public void onLoaded(CardGroupInfo cardGroupInfo) {
                                    // The callback can arrive after this holder has been rebound
                                    // to another group. Cards are only shown while this holder is
                                    // still bound to the captured groupInfo.
                                    groupInfo.card = cardGroupInfo.card;
                                    if (boundGroup == groupInfo) {
                                        showCards(groupInfo);
                                    }
                                }
                            });
            if (cardGroupInfo != null) {
                groupInfo.card = cardGroupInfo.card;
                showCards(groupInfo);
            }
        }
    }

    private void showCards(CardGroupInfo groupInfo) {
        // A group with no cards is never pushed, so the adapter keeps what it held, which bind has
        // already cleared.
        if (groupInfo == null || groupInfo.card == null || groupInfo.card.size() == 0) {
            return;
        }
        CardGroupInfo cardGroupInfo = adapter.getGroupInfo();
        if (cardGroupInfo != null && cardGroupInfo.card != null && cardGroupInfo.card.size() > 0) {
            // Comparing only the first card ids treats two groups as the same when they start with
            // the same card.
            if (cardGroupInfo.card.get(0).cardId == groupInfo.card.get(0).cardId) {
                return;
            }
        }
        adapter.setGroupInfo(groupInfo);
        adapter.notifyDataSetChanged();
    }
}
