/*
 * Inflates the verse search dialog layout and holds its ConstraintLayout root, the input row, a
 * custom search edit text, and back and clear image buttons. inflate checks seven child ids in
 * sequence. The first absent one aborts with a NullPointerException carrying its resource name,
 * and only four of the children it finds are kept.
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

public final class FragmentVerseSearchDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout inputLayout;

  /**
   * Typed as VerseTextEditText, so the et_search element must be that class or a subclass;
   * otherwise the assignment from findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final VerseTextEditText etSearch;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView clearButton;

  private FragmentVerseSearchDialogBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ConstraintLayout inputLayout, @NonNull VerseTextEditText etSearch,
                                           @NonNull ImageView backButton, @NonNull ImageView clearButton) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.etSearch = etSearch;
    this.backButton = backButton;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerseSearchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_verse_search_dialog, null, false);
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

      // The search content frame, the icon and the title are required by inflate but are not kept
      // on the binding.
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

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle == null) {
        break missingId;
      }

      // backButton and clearButton are both ImageView, so swapping ivBack and ivClear here would
      // still compile.
      return new FragmentVerseSearchDialogBinding((ConstraintLayout) root, clInput, etSearch, ivBack,
          ivClear);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
