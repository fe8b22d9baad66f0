// Stands in for thoughtbot expandablerecyclerview's GroupViewHolder (a group row; a click toggles the group); d()/c() are the expand/collapse hooks under the names the code overrides.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onGroupClick(getAdapterPosition());
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public final void expand() {
        d();
    }

    public final void collapse() {
        c();
    }

    /** Called when the group expands. */
    public void d() {
    }

    /** Called when the group collapses. */
    public void c() {
    }
}
