/*
 * Inflates the comment more-menu dialog layout and exposes its root and three text views as typed
 * fields. inflate looks up each required child by id and throws if one is absent. The root also
 * serves as contentLayout.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class DialogRetCommentClickMoreMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; inflate passes the root for both.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDeleteComment;

  @NonNull
  public final TextView tvEditComment;

  private DialogRetCommentClickMoreMenuBinding(@NonNull LinearLayout rootView,
                                               @NonNull LinearLayout contentLayout, @NonNull TextView tvCancel,
                                               @NonNull TextView tvDeleteComment, @NonNull TextView tvEditComment) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tvCancel = tvCancel;
    this.tvDeleteComment = tvDeleteComment;
    this.tvEditComment = tvEditComment;
  }

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRetCommentClickMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a window
    // or container itself.
    View root = inflater.inflate(R.layout.dialog_ret_comment_click_more_menu, null, false);
    LinearLayout contentLayout = (LinearLayout) root;
    int id;
    // Each failed lookup breaks out of the labeled block while id still holds the missing view's
    // id, which the code after the block turns into a resource name.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(root, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete_comment;
      TextView tvDeleteComment = ViewBindings.findChildViewById(root, id);
      if (tvDeleteComment == null) {
        break missingId;
      }

      id = R.id.tv_edit_comment;
      TextView tvEditComment = ViewBindings.findChildViewById(root, id);
      if (tvEditComment == null) {
        break missingId;
      }

      return new DialogRetCommentClickMoreMenuBinding((LinearLayout) root, contentLayout, tvCancel,
          tvDeleteComment, tvEditComment);
    }
    // Reached only when a lookup returned null; for example, a missing cancel view puts the
    // tv_cancel resource name in the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
