/*
 * Creates the outbound_reshare_recipients table. Its 137 and 107 schemas list the same columns:
 * id, a NOT NULL thread_id, contact details, photo_url and identity_id. upgrade builds a _new copy
 * at the requested version and clears it. It then calls migrateRows with the copy's name, drops
 * the live table, and renames the copy into its place. Any version other than 137 or 107 throws a
 * RuntimeException while the copy is being created.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import shared.helpers.common.text.ErrorLogger;

public class OutboundReshareRecipientsTableUpgrade {

	
    private static final String TABLE_NAME = "outbound_reshare_recipients";

    /**
     * Creates the 137 schema under the live name. IF NOT EXISTS makes this a no-op when the table
     * already exists.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, TABLE_NAME, 137);
    }

    public static void upgrade(SQLiteDatabase db, int newVersion) throws SQLException {

        String tempTableName = TABLE_NAME + "_new";

        createTable(db, tempTableName, newVersion);


        // The create above skips any _new table that is already there. Deleting its rows keeps
        // leftovers from an earlier run out of the final table.
        db.execSQL("DELETE FROM " + tempTableName + ";");

        migrateRows(db, tempTableName, newVersion);


        StringBuilder sql = ErrorLogger.startTableRename(db, "DROP TABLE " + TABLE_NAME, "ALTER TABLE ", tempTableName, " RENAME TO ");

        ErrorLogger.finishTableRename(sql, TABLE_NAME, db);
    }

    public static void createTable(SQLiteDatabase db, int upgradeToVersion) throws SQLException {
        createTable(db, TABLE_NAME, upgradeToVersion);
    }

    /**
     * The TABLE_NAME parameter shadows the constant, so one routine serves both the live name and
     * the _new copy. thread_id is the only column marked NOT NULL.
     */
    private static void createTable(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) throws SQLException {
        if (upgradeToVersion == 137) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "thread_id", " INTEGER NOT NULL,", "contact_id", " TEXT,");
            	ErrorLogger.appendColumns(sb, "name", " TEXT,", "contact_type", " INTEGER,");
            db.execSQL(ErrorLogger.appendAndBuild(sb, "photo_url", " TEXT,", "identity_id", " INTEGER);"));
            	
        } else if (upgradeToVersion == 107) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "thread_id", " INTEGER NOT NULL,", "contact_id", " TEXT,");
            	ErrorLogger.appendColumns(sb, "name", " TEXT,", "contact_type", " INTEGER,");
            db.execSQL(ErrorLogger.appendAndBuild(sb, "photo_url", " TEXT,", "identity_id", " INTEGER);"));
        } else {
        	throw new RuntimeException(ErrorLogger.buildVersionMessage("Please write the upgrade routine for version:", upgradeToVersion));
        }
    }

    private static void migrateRows(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) {}

}
