/*
 * Inflates the verse link page dialog layout and exposes its root and six children as typed
 * fields. inflate looks up eight children by id in a fixed order and stops at the first missing
 * one, throwing a NullPointerException with its resource name. The root is stored twice, as
 * rootView and as contentLayout.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;
import com.obnevio.verse.search.view.VerseTextEditText;

public final class FragmentVerseLinkPageDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView; inflate casts the root and passes it for both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from the cl_input id.
   */
  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final VerseTextEditText etSearch;

  /**
   * backButton comes from iv_back and clearButton from iv_clear.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final AppCompatTextView tipText;

  @NonNull
  public final AppCompatTextView titleText;

  private FragmentVerseLinkPageDialogBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout inputLayout,
                                             @NonNull VerseTextEditText etSearch, @NonNull ImageView backButton,
                                             @NonNull ImageView clearButton, @NonNull AppCompatTextView tipText,
                                             @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.inputLayout = inputLayout;
    this.etSearch = etSearch;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerseLinkPageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_verse_link_page_dialog, null, false);
    // This cast runs before any lookup, so a layout whose root is not a ConstraintLayout fails
    // with ClassCastException before the missing-id checks run.
    ConstraintLayout contentLayout = (ConstraintLayout) root;
    int id;
    missingId: {
      id = R.id.cl_input;
      ConstraintLayout clInput = ViewBindings.findChildViewById(root, id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.et_search;
      VerseTextEditText etSearch = ViewBindings.findChildViewById(root, id);
      if (etSearch == null) {
        break missingId;
      }

      // The search content frame and the icon must be present, but neither is stored on the
      // binding.
      id = R.id.fl_search_content;
      FrameLayout flSearchContent = ViewBindings.findChildViewById(root, id);
      if (flSearchContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(root, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(root, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(root, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(root, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor order: root, contentLayout, input row, edit text, back,
      // clear, tip, title. Swapping two views of the same type here would still compile but would
      // bind the wrong views.
      return new FragmentVerseLinkPageDialogBinding((ConstraintLayout) root, contentLayout,
          clInput, etSearch, ivBack, ivClear, tvTip, tvTitle);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
