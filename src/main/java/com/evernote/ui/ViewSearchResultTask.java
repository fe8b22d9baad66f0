/*
 * The constructor takes a snapshot of the account, query and search scope. run() checks them and
 * does the database insert on a newly started thread, so it returns at once and the write may
 * finish after the activity is gone.
 */
package com.evernote.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;

import shared.helpers.common.text.ErrorLogger;

/**
 * A search result was opened: its query goes to the top of the search history (of the linked
 * notebook searched in, else the personal or business history). The write runs off the main thread.
 */
final class ViewSearchResultTask implements Runnable {

    private static final Logger2 LOG = ErrorLogger.createLogger(ViewSearchResultTask.class.getSimpleName(), "tag",
            ViewSearchResultTask.class.getSimpleName(), null);

    private final Account account;
    private final String query;
    private final String linkedNotebookGuid;
    private final boolean business;

    ViewSearchResultTask(SearchActivity activity, String query, String linkedNotebookGuid, boolean business) {
        this.account = activity.getAccount();
        this.query = query;
        this.linkedNotebookGuid = linkedNotebookGuid;
        this.business = business;
    }

    @Override
    public void run() {
        // An empty or null query, or no account, saves nothing and starts no thread.
        if (TextUtils.isEmpty(query) || account == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("query", query);
                    values.put("updated", System.currentTimeMillis());
                    String table;
                    // A guid counts only outside business searches: with business true, the row
                    // goes to search_history even when a guid is given.
                    if (linkedNotebookGuid != null && !business) {
                        table = "linked_search_history";
                        values.put("linked_notebook_guid", linkedNotebookGuid);
                    } else {
                        table = "search_history";
                        values.put("is_business", business ? 1 : 0);
                    }
                    // With CONFLICT_REPLACE, a row that clashes with an existing one under a table
                    // constraint replaces it instead of failing the insert.
                    account.databaseHelper().getWritableDatabase()
                            .insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception e) {
                    // Any failure, including opening the database, is logged and dropped, and the
                    // caller is never told.
                    LOG.error("ViewSearchResultTask - could not save the search", e);
                }
            }
        }, "ViewSearchResultTask").start();
    }
}
