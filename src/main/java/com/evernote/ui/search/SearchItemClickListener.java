/*
 * Reruns a saved search when a row of the search list is clicked. The clicked item has to be a
 * Cursor, and its second column holds the search passed to the activity's applySavedSearch.
 */
package com.evernote.ui.search;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/** A picked search list row runs its search again. */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchListFragment fragment;
    private final String notebookGuid;

    SearchItemClickListener(SearchListFragment fragment, String notebookGuid) {
        this.fragment = fragment;
        this.notebookGuid = notebookGuid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Nothing happens when the fragment has no search activity.
        if (item instanceof Cursor && fragment.searchActivity != null) {
            fragment.searchActivity.applySavedSearch(((Cursor) item).getString(1), true);
        }
    }
}
