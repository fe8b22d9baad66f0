/*
 * Creates the recipient_cache table, whose only schema is version 1. That schema has an integer id
 * key and five text columns: source, external_id, formatted_name, extra and photo_url. upgrade
 * builds a _new copy, clears it, and calls migrateRows with the copy's name. It then drops the
 * live table and renames the copy by running the SQL directly.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import shared.helpers.common.text.ErrorLogger;

public class RecipientCacheTableUpgrade {
	
    private static final String TABLE_NAME = "recipient_cache";

    public static void createTable(SQLiteDatabase db) throws SQLException {
        // This table is created at version 1, not at 137 like the other tables in this package. IF
        // NOT EXISTS leaves an existing table untouched.
        createTable(db, TABLE_NAME, 1);
    }

    public static void upgrade(SQLiteDatabase db, int newVersion) throws SQLException {

        String tempTableName = TABLE_NAME + "_new";

        createTable(db, tempTableName, newVersion);


        // Clears any rows in a _new table that an earlier run left behind, since the create above
        // would have reused it.
        db.execSQL("DELETE FROM " + tempTableName + ";");

        migrateRows(db, tempTableName, newVersion);

        // The drop must follow migrateRows, because any copy has to read from the live table
        // first.
        db.execSQL("DROP TABLE " + TABLE_NAME);
        db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + TABLE_NAME);
    }

    public static void createTable(SQLiteDatabase db, int upgradeToVersion) throws SQLException {
        createTable(db, TABLE_NAME, upgradeToVersion);
    }

    /**
     * The TABLE_NAME parameter shadows the constant, so this builds either the live table or the
     * _new copy.
     */
    private static void createTable(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) throws SQLException {
        if (upgradeToVersion == 1) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY, ");
            	ErrorLogger.appendColumns(sb, "source", " TEXT, ", "external_id", " TEXT, ");
            	ErrorLogger.appendColumns(sb, "formatted_name", " TEXT, ", "extra", " TEXT, ");
            ErrorLogger.appendAndExecute(sb, "photo_url", " TEXT);", db);
        } else if (upgradeToVersion == 1) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY, ");
        	    ErrorLogger.appendColumns(sb, "source", " TEXT, ", "external_id", " TEXT, ");
        	    ErrorLogger.appendColumns(sb, "formatted_name", " TEXT, ", "extra", " TEXT, ");
            ErrorLogger.appendAndExecute(sb, "photo_url", " TEXT);", db);
        }
    }

    private static void migrateRows(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) {}

}
