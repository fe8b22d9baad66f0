/*
 * Inflates the modify-label dialog layout over a ConstraintLayout root and exposes four views: the
 * confirm and cancel text views, the name text view and the label name input. inflate looks up six
 * children in order and constructs the binding only when all of them exist. Two of them, ll_input
 * and viewline, are required but not stored. On the first missing child, inflate throws with that
 * child's resource name.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class LayoutDialogFragmentModifyLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView cancelText;

    @NonNull
    public final AppCompatTextView confirmButton;

    @NonNull
    public final AppCompatEditText labelNameInput;

    @NonNull
    public final AppCompatTextView nameText;

    /**
     * Private: only inflate calls it, and only after every lookup has returned non-null.
     */
    private LayoutDialogFragmentModifyLabelBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView btnConfirm, @NonNull AppCompatEditText etLabelName,
            @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvName) {
        this.rootLayout = rootView;
        this.confirmButton = btnConfirm;
        this.labelNameInput = etLabelName;
        this.cancelText = tvCancel;
        this.nameText = tvName;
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
    public static LayoutDialogFragmentModifyLabelBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.layout_dialog_fragment_modify_label, null, false);
        // id tracks the lookup in progress. If tv_cancel is missing, for example, id equals
        // R.id.tv_cancel when the chain breaks, and the message names tv_cancel.
        int id = R.id.btn_confirm;
        AppCompatTextView btnConfirm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm != null) {
            id = R.id.et_label_name;
            AppCompatEditText etLabelName = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (etLabelName != null) {
                id = R.id.ll_input;
                LinearLayout llInput = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llInput != null) {
                    id = R.id.tv_cancel;
                    AppCompatTextView tvCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvCancel != null) {
                        id = R.id.tv_name;
                        AppCompatTextView tvName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvName != null) {
                            id = R.id.viewline;
                            // Looked up as a plain View with no cast, so a view of any type
                            // carrying this ID passes the check.
                            View viewline = ViewBindings.findChildViewById(rootView, id);
                            if (viewline != null) {
                                return new LayoutDialogFragmentModifyLabelBinding((ConstraintLayout) rootView, btnConfirm, etLabelName,
                                        tvCancel, tvName);
                            }
                        }
                    }
                }
            }
        }
        // The shared failure path for all six checks, reporting the ID held in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
