package com.evernote.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evernote.client.AccountInfo;

/** Where an account's database lives and how it is opened. */
public final class EvernoteProviderUtils {
    private EvernoteProviderUtils() {
    }

    /** The account's database file (the name its Account opens). */
    public static String getDatabasePath(Context context, AccountInfo info) {
        return context.getDatabasePath("user-" + info.getUserId() + ".db").getPath();
    }

    /** The database's PRAGMA synchronous value (-1: unknown). */
    public static int getSynchronousMode(SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery("PRAGMA synchronous", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }
}
