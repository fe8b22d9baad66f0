package com.evernote.client;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;

import java.util.List;
import java.util.Map;

/**
 * Reads and writes of the app's provider in the account's database: a URI's first path segment
 * (as in NotesContract, after the account segment) names the table (TABLES: where its name differs), a
 * second one the row's guid. A table not made yet has no rows and takes none.
 */
public class AccountTables {

    /** The URI paths whose table has another name (AccountDatabaseSchema). */
    private static final Map<String, String> TABLES = Map.ofEntries(Map.entry("linked_notebooks", "remote_notebooks"),
            Map.entry("tags", "tags_table"), Map.entry("personal_tags", "tags_table"), Map.entry("linked_tags", "linked_tags_table"),
            Map.entry("note_resources", "resources"), Map.entry("linked_note_resources", "linked_resources"),
            Map.entry("sync_state", "usn_state"), Map.entry("outbound_threads", "outbound_message_threads"),
            Map.entry("snippets", "snippets_table"), Map.entry("users", "user_profile"),
            Map.entry("smart_sticker_associations", "smart_tags_table"), Map.entry("linked_note_metadata", "linked_notes"),
            Map.entry("linked_resource_metadata", "linked_resources"));

    private final Account account;

    public AccountTables(Account account) {
        this.account = account;
    }

    /** The rows of the URI's table (its row, when it names one); null when the table cannot be read. */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        try {
            return account.databaseHelper().getReadableDatabase().query(table, projection, where(uri, selection),
                    args(uri, selectionArgs), null, null, sortOrder);
        } catch (SQLiteException e) {
            AppGlobals.getLogger().warn("AccountTables.query - " + table + ": " + e);
            return null;
        }
    }

    /** Adds the row; its URI (the table's with the row id), null when it was not added. */
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        try {
            long id = database().insert(table, null, values);
            return id < 0 ? null : ContentUris.withAppendedId(uri, id);
        } catch (SQLiteException e) {
            AppGlobals.getLogger().warn("AccountTables.insert - " + table + ": " + e);
            return null;
        }
    }

    /** Adds the rows in one transaction; how many were added. */
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        String table = table(uri);
        if (table == null || valuesArray == null) {
            return 0;
        }
        int inserted = 0;
        try {
            SQLiteDatabase db = database();
            db.beginTransaction();
            try {
                for (ContentValues values : valuesArray) {
                    if (db.insert(table, null, values) >= 0) {
                        inserted++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteException e) {
            AppGlobals.getLogger().warn("AccountTables.bulkInsert - " + table + ": " + e);
            return 0;
        }
        return inserted;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        try {
            return database().update(table, values, where(uri, selection), args(uri, selectionArgs));
        } catch (SQLiteException e) {
            AppGlobals.getLogger().warn("AccountTables.update - " + table + ": " + e);
            return 0;
        }
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        try {
            return database().delete(table, where(uri, selection), args(uri, selectionArgs));
        } catch (SQLiteException e) {
            AppGlobals.getLogger().warn("AccountTables.delete - " + table + ": " + e);
            return 0;
        }
    }

    private SQLiteDatabase database() {
        return account.databaseHelper().getWritableDatabase();
    }

    private static String table(Uri uri) {
        List<String> segments = NotesContract.stripUserId(uri).getPathSegments();
        if (segments.isEmpty()) {
            return null;
        }
        String table = TABLES.get(segments.get(0));
        return table == null ? segments.get(0) : table;
    }

    private static String guid(Uri uri) {
        List<String> segments = NotesContract.stripUserId(uri).getPathSegments();
        return segments.size() > 1 ? segments.get(1) : null;
    }

    /** The selection, narrowed to the URI's row when it names one. */
    private static String where(Uri uri, String selection) {
        if (guid(uri) == null) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "guid=?" : "guid=? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        String guid = guid(uri);
        if (guid == null) {
            return selectionArgs;
        }
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[extra + 1];
        args[0] = guid;
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }
}
