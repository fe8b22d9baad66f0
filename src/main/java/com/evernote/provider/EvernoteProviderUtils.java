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

    /** A storage move failed half way: the account's database is dropped so the next sync fills it again. */
    public static void handleMigrationFailure(com.evernote.client.AccountInfo2 info) {
        Context context = com.obnevio.login.AppGlobals.getAppContext();
        context.deleteDatabase("user-" + info.getAccount().getUserId() + ".db");
    }

    /** The database's PRAGMA synchronous value (-1: unknown). */
    public static int getSynchronousMode(SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery("PRAGMA synchronous", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }
}
