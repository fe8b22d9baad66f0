package com.evernote.client;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

/** The account's notes as kept on this device, before the sync has sent them. */
public class LocalStore {

    private final Account account;

    public LocalStore(Account account) {
        this.account = account;
    }

    /** How many notes (own and business) have changes the sync has not sent yet. */
    public int getDirtyNoteCount() {
        return count("SELECT COUNT(*) FROM notes WHERE dirty=1") + count("SELECT COUNT(*) FROM linked_notes WHERE dirty=1");
    }

    private int count(String sql) {
        try (Cursor cursor = account.databaseHelper().getReadableDatabase().rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (SQLiteException e) {
            return 0;
        }
    }
}
