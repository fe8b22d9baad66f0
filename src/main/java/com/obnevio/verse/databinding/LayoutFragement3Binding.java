/*
 * Wraps the inflated layout_fragement3 tree, whose LinearLayout root is the only view it exposes.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obnevio.verse.R;

public final class LayoutFragement3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    private LayoutFragement3Binding(@NonNull LinearLayout rootView) {
        this.rootLayout = rootView;
    }

    @NonNull
    public final LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutFragement3Binding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.layout_fragement3, null, false);
        // This layout has no child lookups, so this explicit null check is the only guard before
        // construction.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
        return new LayoutFragement3Binding((LinearLayout) rootView);
    }
}
