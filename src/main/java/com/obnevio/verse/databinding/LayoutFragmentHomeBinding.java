/*
 * Inflates the home layout and binds its two FrameLayout children, fragment_supernote and
 * fragment_tree, under a ConstraintLayout root. inflate checks them in that order and throws with
 * the resource name of the first missing ID; when both are present, it passes them to the private
 * constructor.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class LayoutFragmentHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * supernoteContainer and treeContainer hold the FrameLayouts with IDs fragment_supernote and
     * fragment_tree. The binding only holds references to them and adds no content.
     */
    @NonNull
    public final FrameLayout supernoteContainer;

    @NonNull
    public final FrameLayout treeContainer;

    private LayoutFragmentHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout fragmentSupernote, @NonNull FrameLayout fragmentTree) {
        this.rootLayout = rootView;
        this.supernoteContainer = fragmentSupernote;
        this.treeContainer = fragmentTree;
    }

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.layout_fragment_home, null, false);
        // If fragment_supernote exists but fragment_tree does not, id is R.id.fragment_tree when
        // the throw runs, so the message names fragment_tree.
        int id = R.id.fragment_supernote;
        FrameLayout fragmentSupernote = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (fragmentSupernote != null) {
            id = R.id.fragment_tree;
            FrameLayout fragmentTree = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentTree != null) {
                // The cast assumes that the layout's top element is a ConstraintLayout; otherwise
                // it throws ClassCastException.
                return new LayoutFragmentHomeBinding((ConstraintLayout) rootView, fragmentSupernote, fragmentTree);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
