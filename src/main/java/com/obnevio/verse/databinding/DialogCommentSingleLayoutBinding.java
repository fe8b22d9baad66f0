/*
 * Inflates the single-comment dialog layout and keeps only its root ConstraintLayout. inflate
 * checks that seven child views exist, in a fixed order, and throws with the resource name of the
 * first missing one. None of the children is stored, so callers must find them on the root
 * themselves.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;
import com.obnevio.verse.editor.comment.view.CommentInputView;

public final class DialogCommentSingleLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    private DialogCommentSingleLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootLayout = rootView;
    }

    @NonNull
    public static DialogCommentSingleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.dialog_comment_single_layout, null, false);
        int id = R.id.back;
        // Each cast happens before its null check, so a child of an unexpected class at these ids
        // throws ClassCastException instead of the missing-view error.
        if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.comment_bottom_bar_reopen;
            if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.comment_input_view;
                if (((CommentInputView) ViewBindings.findChildViewById(rootView, id)) != null) {
                    id = R.id.comment_resolve;
                    if (((LinearLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                        id = R.id.comment_resolved;
                        if (((LinearLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                            id = R.id.listview;
                            if (((RecyclerView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                id = R.id.single_cover_mast;
                                // single_cover_mast is not cast, so any view class satisfies this
                                // check.
                                if (ViewBindings.findChildViewById(rootView, id) != null) {
                                    return new DialogCommentSingleLayoutBinding((ConstraintLayout) rootView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id looked up, which is the one that returned null;
        // getResourceName turns it into package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same object as getRoot.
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
