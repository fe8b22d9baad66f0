package com.evernote.client;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The rows of the user_info table that hold the users an account knows of (its own user among
 * them). Other tables point at these rows by their row id.
 */
public final class UserInfoRows {

    /** The row id of the user_info row for the user, or -1 when there is none. */
    public long getRowId(SQLiteDatabase db, int userId) {
        try (Cursor cursor = db.rawQuery("SELECT rowid FROM user_info WHERE user_id = ?",
                new String[]{String.valueOf(userId)})) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }
}
