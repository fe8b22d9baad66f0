// Stands in for me.drakeet MultiType 3's ItemViewBinder (makes and binds the rows of one item class).
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    MultiTypeAdapter adapter;

    protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindViewHolder(VH holder, T item);

    protected void onBindViewHolder(VH holder, T item, List<Object> payloads) {
        onBindViewHolder(holder, item);
    }

    protected long getItemId(T item) {
        return RecyclerView.NO_ID;
    }

    protected final int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * Returns null in this stub before the binder is registered with an adapter, unlike MultiType,
     * which throws IllegalStateException.
     */
    public final MultiTypeAdapter getAdapter() {
        return adapter;
    }
}
