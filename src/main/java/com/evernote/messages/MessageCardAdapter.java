/*
 * RecyclerView adapter that gives each position its own view type, so row n is created once from
 * the view that cards[n] builds for the stored account. setData only stores the account and list,
 * and it must be called before the adapter is used, because getItemCount and createViewHolder read
 * the list. Binding does no per-row work and only calls the onDataBound hook.
 */
package com.evernote.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.AccountInfo2;

import java.util.List;

/**
 * Adapter that shows one card view per position.
 */
@SuppressWarnings("ALL")
public class MessageCardAdapter extends RecyclerView.Adapter {
    private List<BaseCard> cards;
    private AccountInfo2 account;
    private Context context;

    public MessageCardAdapter(Context context) {
        this.context = context;
    }

    public void setData(AccountInfo2 account, List<BaseCard> cards) {
        this.account = account;
        this.cards = cards;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, which createViewHolder then uses as the list
        // index.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        // The holder is not updated here, because each row's view already holds its card's content
        // from when it was created.
        onDataBound();
    }

    public void onDataBound() {
    }

    @NonNull
    public CardViewHolder createViewHolder(int viewType) {
        // viewType is a list index here, taken from getItemViewType.
        BaseCard baseCard = cards.get(viewType);
        View view = baseCard.getView(context, account, null, null);
        return new CardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
