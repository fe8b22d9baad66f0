/*
 * Inflates the picture chooser dialog layout and keeps typed references to its cancel and remove
 * controls, loading bar and picture list. inflate checks five child ids in order and throws on the
 * first absent one, giving its resource name; the title text must exist but is not kept.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class DialogChoosePictureBinding implements ViewBinding {
    @NonNull
    public final ImageView cancelButton;

    @NonNull
    public final TextView removeButton;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final RecyclerView pictureList;

    @NonNull
    private final ConstraintLayout rootLayout;

    private DialogChoosePictureBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dialogBtnCancel, @NonNull TextView dialogBtnRemove, @NonNull ProgressBar loading, @NonNull RecyclerView listPicture) {
        this.rootLayout = rootView;
        this.cancelButton = dialogBtnCancel;
        this.removeButton = dialogBtnRemove;
        this.loadingBar = loading;
        this.pictureList = listPicture;
    }

    @NonNull
    public static DialogChoosePictureBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root carries no parent layout params and is not attached; the
        // caller attaches getRoot.
        View rootView = inflater.inflate(R.layout.dialog_choose_picture, null, false);
        // id is updated before every lookup, so the failure message below names the view that was
        // missing, such as R.id.list_picture if only the list is absent.
        int id = R.id.dialog_btn_cancel;
        ImageView dialogBtnCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (dialogBtnCancel != null) {
            id = R.id.dialog_btn_remove;
            TextView dialogBtnRemove = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogBtnRemove != null) {
                id = R.id.dialog_loading;
                ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                if (loading != null) {
                    id = R.id.dialog_text_title;
                    // dialog_text_title is required, but the found view is dropped and gets no
                    // field.
                    if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                        id = R.id.list_picture;
                        RecyclerView listPicture = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (listPicture != null) {
                            // The root is cast to ConstraintLayout only here, after all five
                            // lookups pass; a different root type throws ClassCastException.
                            return new DialogChoosePictureBinding((ConstraintLayout) rootView, dialogBtnCancel, dialogBtnRemove, loading, listPicture);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same object as getRoot, with the ConstraintLayout type.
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
