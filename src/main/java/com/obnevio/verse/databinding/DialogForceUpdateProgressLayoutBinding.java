/*
 * Inflates the forced-update progress dialog layout and keeps typed references to its button text,
 * title text and progress bar. inflate checks the three child ids in order and throws with the
 * resource name of the first one missing. getRoot and getRootLayout both return the root
 * ConstraintLayout.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class DialogForceUpdateProgressLayoutBinding implements ViewBinding {
    @NonNull
    public final TextView updateButton;

    @NonNull
    public final TextView updateTitle;

    @NonNull
    public final ProgressBar updateProgressBar;

    @NonNull
    private final ConstraintLayout rootLayout;

    private DialogForceUpdateProgressLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvUpdateProgressBtn, @NonNull TextView tvUpdateProgressTitle, @NonNull ProgressBar updateProgressBar) {
        this.rootLayout = rootView;
        this.updateButton = tvUpdateProgressBtn;
        this.updateTitle = tvUpdateProgressTitle;
        this.updateProgressBar = updateProgressBar;
    }

    @NonNull
    public static DialogForceUpdateProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Unlike the parentless inflate methods, this one passes parent so the root can get layout
        // params from it, but attachToRoot false keeps it detached; parent may be null.
        View rootView = inflater.inflate(R.layout.dialog_force_update_progress_layout, parent, false);
        // The last id assigned is the one reported if a lookup returns null, for example
        // R.id.update_progress_bar when only the progress bar is absent.
        int id = R.id.tv_update_progress_btn;
        TextView tvUpdateProgressBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvUpdateProgressBtn != null) {
            id = R.id.tv_update_progress_title;
            TextView tvUpdateProgressTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateProgressTitle != null) {
                id = R.id.update_progress_bar;
                ProgressBar updateProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                if (updateProgressBar != null) {
                    // The root is cast to ConstraintLayout only after all three children are
                    // found; a different root type throws ClassCastException here.
                    return new DialogForceUpdateProgressLayoutBinding((ConstraintLayout) rootView, tvUpdateProgressBtn, tvUpdateProgressTitle, updateProgressBar);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
