/*
 * Binds a single card inside a card group: it loads the card image through
 * CardImageTransformation, sets the title and decides which footer parts show. holderType 1 shows
 * save and like counts plus the author line, unless cardType is 2, which shows the college tip
 * instead. Any other holderType hides the footer group and shows the tip only for cardType 2.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnevio.discoveryinxiang.EverHubNoteDetailWebActivity;
import com.obnevio.discoveryinxiang.model.EverhubCardItem;
import com.obnevio.verse.R;

public class CardItemHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView descView;
    TextView saveCounterView;
    TextView likeCounterView;
    TextView userDescView;
    Group btmViewGroup;
    TextView collegeTipView;
    public CardItemHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.card_img);
        descView = itemView.findViewById(R.id.card_desc);
        saveCounterView = itemView.findViewById(R.id.save_counter);
        likeCounterView = itemView.findViewById(R.id.like_counter);
        userDescView = itemView.findViewById(R.id.user_desc);
        btmViewGroup = itemView.findViewById(R.id.card_btm_view_group);
        collegeTipView = itemView.findViewById(R.id.card_college_tip);
    }

    public void bind(int holderType, EverhubCardItem cardItem) {
        RequestOptions option = new RequestOptions();
        option.transform(new CardImageTransformation());
        Glide.with(imageView).load(cardItem.imageUrlMobile).apply(option).into(imageView);
        // An empty or null title resets the text, because a recycled holder could still show the
        // previous card's title.
        if (!TextUtils.isEmpty(cardItem.title)) {
            descView.setText(cardItem.title);
        } else {
            descView.setText("");
        }
        if (holderType == 1) {
            if (cardItem.cardType == 2) {
                collegeTipView.setVisibility(View.VISIBLE);
                btmViewGroup.setVisibility(View.GONE);
            } else {
                collegeTipView.setVisibility(View.GONE);
                btmViewGroup.setVisibility(View.VISIBLE);
                // A zero or negative count shows nothing. A positive count becomes a plural string
                // with the count formatted by EverHubNoteDetailWebActivity.formatCount, and the
                // raw count selects the plural form.
                if (cardItem.savedCounter <= 0) {
                    saveCounterView.setText("");
                } else {
                    saveCounterView.setText(saveCounterView.getResources().getQuantityString(R.plurals.everhub_save,
                            cardItem.savedCounter,
                            EverHubNoteDetailWebActivity.formatCount(cardItem.savedCounter)));
                }
                if (cardItem.likedCounter <= 0) {
                    likeCounterView.setText("");
                } else {
                    likeCounterView.setText(likeCounterView.getResources().getQuantityString(R.plurals.everhub_like,
                            cardItem.likedCounter,
                            EverHubNoteDetailWebActivity.formatCount(cardItem.likedCounter)));
                }
                userDescView.setText(userDescView.getResources().getString(R.string.everhub_from) + cardItem.userNickname);
            }
        } else {
            // Holder types other than 1 never show counts or the author line, only the optional
            // college tip.
            btmViewGroup.setVisibility(View.GONE);
            if (cardItem.cardType == 2) {
                collegeTipView.setVisibility(View.VISIBLE);
            } else {
                collegeTipView.setVisibility(View.GONE);
            }
        }

    }
}
