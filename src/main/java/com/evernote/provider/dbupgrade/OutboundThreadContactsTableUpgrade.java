/*
 * Creates the outbound_thread_contacts table and migrates it from schema 97 to 98. Schema 98 adds
 * fail_type with default 0, and 137 keeps the 98 columns. upgrade makes a _new copy, clears it,
 * and fills it from the live table. Only after that does it drop the live table and rename the
 * copy, so the rows are read before they are deleted. Only version 98 is handled by both
 * createTable and migrateRows. Other versions throw in one of them.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import shared.helpers.common.text.ErrorLogger;

public class OutboundThreadContactsTableUpgrade {

	
    private static final String TABLE_NAME = "outbound_thread_contacts";

    /**
     * Uses the current 137 schema. With IF NOT EXISTS, an existing table is kept with whatever
     * columns it has.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, TABLE_NAME, 137);
    }

    public static void upgrade(SQLiteDatabase db, int newVersion) throws SQLException {

        String tempTableName = TABLE_NAME + "_new";

        createTable(db, tempTableName, newVersion);


        // Empties a _new table that IF NOT EXISTS may have left from an earlier run, so the copy
        // starts from zero rows.
        db.execSQL("DELETE FROM " + tempTableName + ";");

        migrateRows(db, tempTableName, newVersion);


        StringBuilder sql = ErrorLogger.startTableRename(db, "DROP TABLE " + TABLE_NAME, "ALTER TABLE ", tempTableName, " RENAME TO ");

        ErrorLogger.finishTableRename(sql, TABLE_NAME, db);
    }

    public static void createTable(SQLiteDatabase db, int upgradeToVersion) throws SQLException {
        createTable(db, TABLE_NAME, upgradeToVersion);
    }

    /**
     * TABLE_NAME is the parameter, which can be the live name or the _new copy. Versions 137 and
     * 98 give identical columns.
     */
    private static void createTable(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) throws SQLException {
        if (upgradeToVersion == 137) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "outbound_thread_id", " INTEGER NOT NULL,", "contact_id", " TEXT,");
            	ErrorLogger.appendColumns(sb, "name", " TEXT,", "contact_type", " INTEGER,");
        	db.execSQL(ErrorLogger.appendAndBuild(sb, "photo_url", " TEXT,", "fail_type", " INTEGER DEFAULT 0);"));
        } else if (upgradeToVersion == 98) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "outbound_thread_id", " INTEGER NOT NULL,", "contact_id", " TEXT,");
            	ErrorLogger.appendColumns(sb, "name", " TEXT,", "contact_type", " INTEGER,");
        	db.execSQL(ErrorLogger.appendAndBuild(sb, "photo_url", " TEXT,", "fail_type", " INTEGER DEFAULT 0);"));
        } else if (upgradeToVersion == 97) {
            // Version 97 has no fail_type column.
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "outbound_thread_id", " INTEGER NOT NULL,", "contact_id", " TEXT,");
            	ErrorLogger.appendColumns(sb, "name", " TEXT,", "contact_type", " INTEGER,");
            ErrorLogger.appendAndExecute(sb, "photo_url", " TEXT);", db);
        } else {
        	throw new RuntimeException(ErrorLogger.buildVersionMessage("Please write the upgrade routine for version:", upgradeToVersion));
        }
    }

    /**
     * TABLE_NAME is the target copy, and the source is always the literal live table.
     */
    private static void migrateRows(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) {
    	if (upgradeToVersion == 98) {
	     	// The INSERT has no column list, so the SELECT follows the 98 column order. It copies
	     	// the six 97 columns and appends fail_type as 0, so every existing contact starts with
	     	// fail_type 0.
	     	StringBuilder sb = ErrorLogger.beginSql("INSERT INTO ", TABLE_NAME, " SELECT ", "id", ", ");
			ErrorLogger.appendColumns(sb, "outbound_thread_id", ", ", "contact_id", ", ");
			ErrorLogger.appendColumns(sb, "name", ", ", "contact_type", ", ");
			ErrorLogger.appendColumns(sb, "photo_url", ", 0 AS ", "fail_type", " FROM ");
        	ErrorLogger.appendAndExecute(sb, "outbound_thread_contacts", ";", db);
        } else {
        	throw new RuntimeException(ErrorLogger.buildVersionMessage("Please write the upgrade routine for version:", upgradeToVersion));
        }
    }

}
