/*
 * Inflates the label list layout and exposes its RecyclerView rv_label as labelList, beneath a
 * LinearLayoutCompat root. inflate makes a single lookup, so it either returns a full binding or
 * throws with a message naming rv_label.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class LayoutFragmentLabelBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootLayout;

    @NonNull
    public final RecyclerView labelList;

    private LayoutFragmentLabelBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull RecyclerView rvLabel) {
        this.rootLayout = rootView;
        this.labelList = rvLabel;
    }

    @NonNull
    public final LinearLayoutCompat getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutFragmentLabelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root stays detached and gets no LayoutParams from the
        // XML.
        View rootView = inflater.inflate(R.layout.layout_fragment_label, null, false);
        int id = R.id.rv_label;
        RecyclerView rvLabel = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvLabel != null) {
            // The cast assumes that the layout's top element is a LinearLayoutCompat; otherwise it
            // throws ClassCastException.
            return new LayoutFragmentLabelBinding((LinearLayoutCompat) rootView, rvLabel);
        } else {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
