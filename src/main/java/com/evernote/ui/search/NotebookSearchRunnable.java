/*
 * Looks up a notebook's guid by its name, ignoring case, and when one is found rewrites the search
 * arguments to FILTER_BY 2 with that guid as KEY. Whatever the lookup gives, the arguments are
 * then handed back through the fragment's handler, where the search activity, if the fragment
 * still has one, opens the results with them, changed or not.
 */
package com.evernote.ui.search;

import android.database.Cursor;
import android.os.Bundle;

import com.evernote.publicinterface.NotesContract;

/** Turns a notebook:"name" search into a search of that notebook's notes, by its guid. */
final class NotebookSearchRunnable implements Runnable {
    private final SearchListFragment fragment;
    private final String notebookTitle;
    private final Bundle args;

    NotebookSearchRunnable(SearchListFragment fragment, String notebookTitle, Bundle args) {
        this.fragment = fragment;
        this.notebookTitle = notebookTitle;
        this.args = args;
    }

    @Override
    public void run() {
        // Stays null when no notebook matches, the cursor is null or the query throws, so the
        // arguments go on unchanged.
        String guid = null;
        try (Cursor cursor = fragment.getAccount().getProvider().query(NotesContract.Notebooks.CONTENT_URI,
                new String[]{"guid"}, "name=? COLLATE NOCASE", new String[]{notebookTitle}, null)) {
            // Only the first matching row counts when several names differ only in case.
            if (cursor != null && cursor.moveToFirst()) {
                guid = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            guid = null;
        }
        if (guid != null) {
            args.putInt("FILTER_BY", 2);
            args.putString("KEY", guid);
        }
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.searchActivity != null) {
                    fragment.searchActivity.handleViewSearchResult(args);
                }
            }
        });
    }
}
