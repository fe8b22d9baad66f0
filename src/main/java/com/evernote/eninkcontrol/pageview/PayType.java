package com.evernote.eninkcontrol.pageview;

import com.huawei.stylus.penengine.view.IPaintViewListener;

/**
 * The pen view listener HuaWeiAdapter gives each page it binds: when the page's stroke history
 * changes, the adapter's host is told to refresh.
 */
class PayType implements IPaintViewListener {
    private final HuaWeiAdapter adapter;
    private final int position;
    private final HuaWeiAdapter.ViewHolder viewHolder;

    PayType(HuaWeiAdapter adapter, int position, HuaWeiAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onStepChanged(int stepCount) {
        if (adapter.refreshCallback != null) {
            adapter.refreshCallback.onRefresh();
        }
    }
}
