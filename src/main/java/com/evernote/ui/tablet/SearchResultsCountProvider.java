package com.evernote.ui.tablet;

import android.app.Activity;

import com.evernote.ui.NoteListFragment;
import com.evernote.ui.helper.NoteHelper;

/**
 * The search results beside a note: finds the row of the note shown, so that the list's selection
 * follows it; -1 when it did not move or is not among the results.
 */
public class SearchResultsCountProvider implements NoteListFragment.PositionResolver {
  private final Activity activity;
  private final DrawerTabletNoteViewActivity.SearchResultsListLeftFragment fragment;

  public SearchResultsCountProvider(Activity activity, DrawerTabletNoteViewActivity.SearchResultsListLeftFragment fragment) {
    this.activity = activity;
    this.fragment = fragment;
  }

  @Override
  public int resolvePosition(NoteHelper helper, int position, String guid) {
    if (activity.isFinishing() || !fragment.isAttachedToActivity() || helper == null || guid == null) {
      return -1;
    }
    for (int row = 0; row < helper.getCount(); row++) {
      if (guid.equals(helper.getNoteGuid(row))) {
        return row == position ? -1 : row;
      }
    }
    return -1;
  }
}
