/*
 * A RecyclerView adapter whose rows come from the item_notebook layout and are wrapped in a
 * NotebookRecycleHolder. getItemCount returns 0, so RecyclerView asks for no rows.
 */
package com.obnevio.notebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;

public class NotebookAdapter
        extends RecyclerView.Adapter {
    @Override
    public int getItemCount() {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position) {
        NotebookRecycleHolder notebookRecycleHolder = (NotebookRecycleHolder) holder;
        throw null;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself; this
     * method is public, so holders can also be made outside onCreateViewHolder.
     */
    @NonNull
    public NotebookRecycleHolder createHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notebook, parent, false);
        return new NotebookRecycleHolder(view);
    }

}
