package com.evernote.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.evernote.client.Account;

/**
 * What the account's database says about a note's files: the user's own notes in "notes" and
 * "resources", the business ones in "linked_notes" and "linked_resources". A table not made yet has
 * no rows.
 */
public class ResourceDao {

    private final Account account;

    public ResourceDao(Account account) {
        this.account = account;
    }

    /** The bytes the note takes on this device (its "size", content and files); 0 when unknown. */
    public long getNoteSize(String noteGuid) {
        long size = queryLong("SELECT size FROM notes WHERE guid=?", noteGuid);
        return size > 0 ? size : queryLong("SELECT size FROM linked_notes WHERE guid=?", noteGuid);
    }

    /** How many of the note's files are not on this device yet. */
    public int countNotDownloaded(String noteGuid, boolean business) {
        String table = business ? "linked_resources" : "resources";
        return (int) queryLong("SELECT COUNT(*) FROM " + table + " WHERE note_guid=? AND cached=0", noteGuid);
    }

    private long queryLong(String sql, String arg) {
        if (arg == null) {
            return 0;
        }
        try (Cursor cursor = account.databaseHelper().getReadableDatabase().rawQuery(sql, new String[] {arg})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (SQLiteException e) {
            return 0;
        }
    }
}
