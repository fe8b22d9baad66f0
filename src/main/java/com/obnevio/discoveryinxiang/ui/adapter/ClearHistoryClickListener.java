package com.obnevio.discoveryinxiang.ui.adapter;

import android.view.View;

/**
 * The delete mark of one history row: hands the row and its text to the adapter's listener.
 */
final class ClearHistoryClickListener implements View.OnClickListener {

    private final EverhubSearchHistoryAdapter adapter;
    private final int position;

    ClearHistoryClickListener(EverhubSearchHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null && position < adapter.fragment.history.size()) {
            adapter.listener.onItemDelete(position, adapter.fragment.history.get(position));
        }
    }
}
