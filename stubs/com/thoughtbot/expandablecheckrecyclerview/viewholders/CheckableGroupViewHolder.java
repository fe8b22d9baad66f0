// Stands in for the expandablecheckrecyclerview fork's CheckableGroupViewHolder (a group row with a Checkable: a click toggles the check); g() gives the Checkable, under the name the code overrides.
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildCheckChangedListener;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public abstract class CheckableGroupViewHolder extends GroupViewHolder {

    private OnChildCheckChangedListener listener;

    public CheckableGroupViewHolder(View itemView) {
        super(itemView);
    }

    /** The Checkable this row shows. */
    public abstract Checkable g();

    public void setChecked(boolean checked) {
        g().setChecked(checked);
    }

    public void setOnCheckChangedListener(OnChildCheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Checkable checkable = g();
        checkable.toggle();
        if (listener != null) {
            listener.onChildCheckChanged(v, checkable.isChecked(), getAdapterPosition());
        }
    }
}
