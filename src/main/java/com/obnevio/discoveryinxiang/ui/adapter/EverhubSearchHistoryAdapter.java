/*
 * Lists the search history strings held by EverHubNoteSearchHistoryFragment, reading the
 * fragment's history list directly, so the row count and text follow that list. Each bound row
 * gets a clear listener and a row click listener, both built from this adapter and the row's
 * position.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.discoveryinxiang.EverHubNoteSearchHistoryFragment;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class EverhubSearchHistoryAdapter extends RecyclerView.Adapter{
    /**
     * Set through setListener, which returns this so the call can be chained after the
     * constructor.
     */
    EverHubNoteSearchHistoryFragment.SearchHistoryListener listener;

    EverHubNoteSearchHistoryFragment fragment;

    public EverhubSearchHistoryAdapter(EverHubNoteSearchHistoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // The adapter keeps no copy of its own, so it must be notified after the fragment's list
        // changes.
        return fragment.history.size();
    }

    public EverhubSearchHistoryAdapter setListener(EverHubNoteSearchHistoryFragment.SearchHistoryListener listener) {
        this.listener = listener;
        return this ;
    }

    @NonNull
    public SearchHistoryHolder createHolder(@NonNull ViewGroup parent) {
        View itemView = ErrorLogger.inflate(parent, R.layout.layout_everhub_search_history_item, parent, false);
        return new SearchHistoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchHistoryHolder historyHolder = (SearchHistoryHolder) holder;
        // An empty entry returns before any text or listener is set, so a reused holder keeps what
        // it showed before.
        if (fragment == null || fragment.history == null || TextUtils.isEmpty(fragment.history.get(position))) {
            return;
        }
        historyHolder.historyText.setText(fragment.history.get(position));
        // Both listeners get the position as it was at bind time.
        historyHolder.clearView.setOnClickListener(new ClearHistoryClickListener(this, position));
        historyHolder.itemView.setOnClickListener(new HistoryClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }


    class SearchHistoryHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView historyText;
        ImageView clearView;
        public SearchHistoryHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);

            historyText = itemView.findViewById(R.id.tv_history);

            clearView = itemView.findViewById(R.id.iv_clear);
        }
    }
}
