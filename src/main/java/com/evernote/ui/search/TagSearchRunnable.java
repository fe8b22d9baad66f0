/*
 * Looks up a tag's guid by name, ignoring case, and when one is found puts FILTER_BY 1 and the
 * guid as KEY into the search arguments. Whatever the lookup gives, the arguments are posted to
 * the fragment's handler, and the search activity handles them there if the fragment still has
 * one.
 */
package com.evernote.ui.search;

import android.database.Cursor;
import android.os.Bundle;

import com.evernote.publicinterface.NotesContract;

/** Turns a tag:"name" search into a search of that tag's notes, by the tag's guid. */
final class TagSearchRunnable implements Runnable {
    private final SearchListFragment fragment;
    private final String tagName;
    private final Bundle args;

    TagSearchRunnable(SearchListFragment fragment, String tagName, Bundle args) {
        this.fragment = fragment;
        this.tagName = tagName;
        this.args = args;
    }

    @Override
    public void run() {
        // A failed query is treated like no match, so the search goes on with the unchanged
        // arguments.
        String guid = null;
        try (Cursor cursor = fragment.getAccount().getProvider().query(NotesContract.Tags.CONTENT_URI,
                new String[]{"guid"}, "name=? COLLATE NOCASE", new String[]{tagName}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                guid = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            guid = null;
        }
        if (guid != null) {
            args.putInt("FILTER_BY", 1);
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
