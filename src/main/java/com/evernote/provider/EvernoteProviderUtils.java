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

    /**
     * One row a smart sticker in smart_tags_table, where there is none yet: the sticker files its
     * notes into the account's default notebook, under the tag of the sticker's name when the
     * account has one.
     */
    public static void insertSmartTagEntries(AccountInfo info, SQLiteDatabase db) {
        String notebookGuid = info.getDefaultNotebookGuid();
        for (com.evernote.android.pagecam.PageCamSmartTag sticker : com.evernote.android.pagecam.PageCamSmartTag.values()) {
            String tagGuid = null;
            try (Cursor cursor = db.rawQuery("SELECT guid FROM tags_table WHERE name=? COLLATE NOCASE",
                    new String[] {sticker.getStringValue()})) {
                if (cursor.moveToFirst()) {
                    tagGuid = cursor.getString(0);
                }
            }
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("sticker_id", sticker.getValue());
            values.put("tag_guid", tagGuid);
            values.put("notebook_guid", notebookGuid);
            db.insertWithOnConflict("smart_tags_table", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}
