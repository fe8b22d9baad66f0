/*
 * Inflates the verse tag result fragment layout and keeps its root, a result RecyclerView and a
 * status ComposeView. inflate resolves the two children by id in order and reports the first
 * missing one through a NullPointerException naming its resource.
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

public final class FragmentVerseTagResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the rv_search_result id.
   */
  @NonNull
  public final RecyclerView resultList;

  /**
   * Filled from the status_layout id.
   */
  @NonNull
  public final ComposeView statusView;

  private FragmentVerseTagResultBinding(@NonNull RelativeLayout rootView,
                                        @NonNull RecyclerView resultList, @NonNull ComposeView statusView) {
    this.rootView = rootView;
    this.resultList = resultList;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerseTagResultBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_verse_tag_result, null, false);
    int id;
    // After a break, id still holds the id of the lookup that failed, so the error names that
    // view.
    missingId: {
      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(root, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ComposeView statusLayout = ViewBindings.findChildViewById(root, id);
      if (statusLayout == null) {
        break missingId;
      }

      return new FragmentVerseTagResultBinding((RelativeLayout) root, rvSearchResult, statusLayout);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
