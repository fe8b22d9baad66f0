/*
 * Binds a list of InkListener pages to RecyclerView rows, each inflated from item_huawei and
 * holding one HuaWeiView found by id. The owning view hands over its page list through setItems or
 * appends pages with addItem. Each bind gives the row's HuaWeiView a fresh PayType listener built
 * from this adapter, the position and the holder.
 */
package com.evernote.eninkcontrol.pageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.eninkcontrol.model.InkListener;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

public class HuaWeiAdapter extends RecyclerView.Adapter {
    /**
     * setItems replaces this reference rather than copying the list, so after that call this
     * adapter and the caller share one list object.
     */
    List<InkListener> items = new ArrayList<>();
    private Context context;

    RefreshCallback refreshCallback;

    public HuaWeiAdapter(Context context, RefreshCallback refreshCallback) {
        this.context = context;
        this.refreshCallback = refreshCallback;
    }

    /**
     * This flag covers the whole adapter, so onBindViewHolder calls setSupportFinger(true) only on
     * the first holder it binds; later binds skip that call.
     */
    private boolean fingerSupported = false;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(InkListener item) {
        items.add(item);
        // Notifies at the index of the row just appended; for example, a size of 3 after the add
        // gives index 2.
        notifyItemInserted(items.size() - 1);
    }

    @NonNull
    public ViewHolder createItemHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_huawei, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        HuaWeiView pageView;

        public ViewHolder(View itemView) {
            super(itemView);
            pageView = itemView.findViewById(R.id.huaWeiView);
        }
    }

    public void setItems(List<InkListener> pages) {
        this.items = pages;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (!fingerSupported) {
            viewHolder.pageView.setSupportFinger(true);
            fingerSupported = true;
        }
        viewHolder.pageView.setBackgroundColor(0xFFF3ECE2);
        viewHolder.pageView.setPaintViewListener(new PayType(this, position, viewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent);
    }

    interface RefreshCallback {
        void onRefresh();
    }
}
