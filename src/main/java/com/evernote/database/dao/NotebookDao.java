package com.evernote.database.dao;

import android.database.sqlite.SQLiteException;

import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;

/**
 * The counts and sizes the account's database keeps per notebook: the user's own notebooks in
 * "notebooks", the business ones (shared with the user) in "remote_notebooks". A table not made yet
 * has nothing to update.
 */
public class NotebookDao {

    private final Account account;

    public NotebookDao(Account account) {
        this.account = account;
    }

    /** Adds {@code count} notes to the notebook's note count, or takes them off when {@code increment} is false. */
    public void updateNoteCount(String notebookGuid, boolean business, boolean increment, int count) {
        String table = business ? "remote_notebooks" : "notebooks";
        execute("UPDATE " + table + " SET note_count=note_count+? WHERE guid=?",
                new Object[] {increment ? count : -count, notebookGuid});
    }

    /** Adds {@code size} bytes (negative: takes them off) to the size of the user's notebook. */
    public void addToNotebookSize(String notebookGuid, long size) {
        execute("UPDATE notebooks SET size=size+? WHERE guid=?", new Object[] {size, notebookGuid});
    }

    private void execute(String sql, Object[] args) {
        try {
            account.databaseHelper().getWritableDatabase().execSQL(sql, args);
        } catch (SQLiteException e) {
            AppGlobals.getLogger().warn("NotebookDao - not updated: " + e);
        }
    }
}
