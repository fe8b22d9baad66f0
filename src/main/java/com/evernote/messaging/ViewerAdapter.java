/*
 * Lists the people viewing a note in the framework's one-line row. ArrayAdapter inflates or reuses
 * the row, and getView then writes each viewer's name into text1 itself instead of relying on
 * ArrayAdapter's toString text.
 */
package com.evernote.messaging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evernote.ui.avatar.Viewer;

import java.util.List;

/**
 * The rows of a list of the people viewing a note, one per viewer, by name.
 */
public class ViewerAdapter extends ArrayAdapter<Viewer> {

    public ViewerAdapter(Context context, List<Viewer> viewers) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, viewers);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A null viewer leaves the row's text empty.
        Viewer viewer = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(viewer != null ? viewer.name : null);
        return view;
    }
}
