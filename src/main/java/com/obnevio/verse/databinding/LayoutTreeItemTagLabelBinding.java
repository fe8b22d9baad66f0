/*
 * Inflates the layout_tree_item_tag_label layout and exposes its ConstraintLayout root, two
 * AppCompatImageViews, an ImageView and two AppCompatTextViews as fields. Unlike the parentless
 * bindings here, inflate takes an optional parent. The parent is used to work out layout params
 * for the root, but the root is never attached to it, so the caller decides when getRoot joins it.
 * A missing child ID makes inflate throw instead of returning a partly filled binding.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class LayoutTreeItemTagLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivChild;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final ImageView tagItemMore;

  @NonNull
  public final AppCompatTextView tvLabelName;

  @NonNull
  public final AppCompatTextView tvLabelNum;

  /**
   * Private; inflate passes in only views it has already checked for null.
   */
  private LayoutTreeItemTagLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivChild, @NonNull AppCompatImageView ivExpand,
      @NonNull ImageView tagItemMore, @NonNull AppCompatTextView tvLabelName,
      @NonNull AppCompatTextView tvLabelNum) {
    this.rootView = rootView;
    this.ivChild = ivChild;
    this.ivExpand = ivExpand;
    this.tagItemMore = tagItemMore;
    this.tvLabelName = tvLabelName;
    this.tvLabelNum = tvLabelNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTreeItemTagLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing parent with attachToRoot false lets the root's XML layout attributes be resolved
    // against the parent's type without adding the root to it. parent may be null, in which case
    // no layout params are created.
    View rootView = inflater.inflate(R.layout.layout_tree_item_tag_label, parent, false);
    int id;
    // Each failed lookup leaves id at the missing ID and breaks to the throw below. For example, a
    // layout lacking both iv_child and tv_label_num reports iv_child, because it is checked first.
    missingId: {
      // fl_expand must be present for inflate to succeed, though the binding keeps no field for
      // it.
      id = R.id.fl_expand;
      FrameLayout flExpand = ViewBindings.findChildViewById(rootView, id);
      if (flExpand == null) {
        break missingId;
      }

      id = R.id.iv_child;
      AppCompatImageView ivChild = ViewBindings.findChildViewById(rootView, id);
      if (ivChild == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.tag_item_more;
      ImageView tagItemMore = ViewBindings.findChildViewById(rootView, id);
      if (tagItemMore == null) {
        break missingId;
      }

      id = R.id.tv_label_name;
      AppCompatTextView tvLabelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelName == null) {
        break missingId;
      }

      id = R.id.tv_label_num;
      AppCompatTextView tvLabelNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelNum == null) {
        break missingId;
      }

      return new LayoutTreeItemTagLabelBinding((ConstraintLayout) rootView, ivChild, ivExpand,
          tagItemMore, tvLabelName, tvLabelNum);
    }
    // Builds the message from the resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
