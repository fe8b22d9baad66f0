/*
 * Inflates the search record fragment layout and wraps its RelativeLayout root, a RecyclerView and
 * a ComposeView in one binding. inflate resolves each child by id in order and throws a
 * NullPointerException naming the first one not found.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class FragmentSearchRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the rv_record id, so the field name and the layout id differ.
   */
  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final ComposeView stateView;

  private FragmentSearchRecordBinding(@NonNull RelativeLayout rootView,
                                      @NonNull RecyclerView recordList, @NonNull ComposeView stateView) {
    this.rootView = rootView;
    this.recordList = recordList;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchRecordBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_search_record, null, false);
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing.
    missingId: {
      id = R.id.rv_record;
      RecyclerView rvRecord = ViewBindings.findChildViewById(root, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.state_view;
      ComposeView stateView = ViewBindings.findChildViewById(root, id);
      if (stateView == null) {
        break missingId;
      }

      // Arguments follow the constructor order: root, list, then state view.
      return new FragmentSearchRecordBinding((RelativeLayout) root, rvRecord, stateView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
