package com.evernote.ui.notebook;

import android.view.View;
import android.widget.AdapterView;

/** An address picked from the suggestions under the input is queued as a recipient. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final NotebookShareActivity activity;

    ItemClickListener(NotebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            activity.addEmail(item.toString());
        }
    }
}
