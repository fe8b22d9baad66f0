/*
 * Routes a click on a list row to RecyclerViewAdapter.dispatchItemClick. The adapter, share item
 * callback and ViewHolder are captured at construction, so each click carries all three; the
 * clicked view itself is not passed on.
 */
package com.obnevio.verse.settings.view.adapter;

import android.view.View;

import com.obnevio.verse.settings.view.adapter.base.ShareItemCallback;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final RecyclerViewAdapter adapter;
    public final ShareItemCallback callback;
    public final RecyclerViewAdapter.ViewHolder holder;

    public ViewHolderClickListener(RecyclerViewAdapter recyclerViewAdapter, ShareItemCallback shareItemCallback, RecyclerViewAdapter.ViewHolder viewHolder) {
        this.adapter = recyclerViewAdapter;
        this.callback = shareItemCallback;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        RecyclerViewAdapter.dispatchItemClick(adapter, callback, holder);
    }
}
