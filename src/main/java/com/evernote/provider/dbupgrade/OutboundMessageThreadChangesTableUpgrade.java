/*
 * Creates and rebuilds the outbound_message_thread_changes table. upgrade builds a copy under the
 * live name plus a _new suffix at the requested schema and clears it. It then calls migrateRows
 * with the copy's name, and finally drops the live table and renames the copy to the live name.
 * Schemas 137 and 105 list the same nine columns. Any other version throws a RuntimeException
 * before anything is created.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import shared.helpers.common.text.ErrorLogger;

public class OutboundMessageThreadChangesTableUpgrade {
	
    private static final String TABLE_NAME = "outbound_message_thread_changes";

    /**
     * Uses schema 137 under the live name. Because the statement says IF NOT EXISTS, a table that
     * already exists is left untouched, whatever columns it has.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, TABLE_NAME, 137);
    }

    public static void upgrade(SQLiteDatabase db, int newVersion) throws SQLException {

        String tempTableName = TABLE_NAME + "_new";

        createTable(db, tempTableName, newVersion);


        // The copy is created with IF NOT EXISTS, so a _new table left over from an earlier run
        // would be reused as is. Deleting its rows keeps that old content out of the rebuilt
        // table.
        db.execSQL("DELETE FROM " + tempTableName + ";");

        migrateRows(db, tempTableName, newVersion);


        // The helpers get the parts of DROP TABLE for the live table and ALTER TABLE _new RENAME
        // TO. finishTableRename supplies the live name that ends the rename.
        StringBuilder sql = ErrorLogger.startTableRename(db, "DROP TABLE " + TABLE_NAME, "ALTER TABLE ", tempTableName, " RENAME TO ");

        ErrorLogger.finishTableRename(sql, TABLE_NAME, db);
    }

    public static void createTable(SQLiteDatabase db, int upgradeToVersion) throws SQLException {
        createTable(db, TABLE_NAME, upgradeToVersion);
    }

    /**
     * The TABLE_NAME parameter shadows the constant. This lets the same code build either the live
     * table or the _new copy, and the version alone picks the column list.
     */
    private static void createTable(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) throws SQLException {
    	
        if (upgradeToVersion == 137) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY, ");
            	ErrorLogger.appendColumns(sb, "change_type", " INTEGER, ", "destination_message_thread_id", " INTEGER, ");
            	ErrorLogger.appendColumns(sb, "outbound_message_thread_id", " INTEGER, ", "string_value", " TEXT, ");
            	ErrorLogger.appendColumns(sb, "sent_at", " INTEGER, ", "event_id", " INTEGER, ");
        	ErrorLogger.appendAndExecute(sb, "identity_id", " INTEGER);", db);
        } else if (upgradeToVersion == 105) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY, ");
	    	ErrorLogger.appendColumns(sb, "change_type", " INTEGER, ", "destination_message_thread_id", " INTEGER, ");
	    	ErrorLogger.appendColumns(sb, "outbound_message_thread_id", " INTEGER, ", "string_value", " TEXT, ");
	    	ErrorLogger.appendColumns(sb, "sent_at", " INTEGER, ", "event_id", " INTEGER, ");
        	ErrorLogger.appendAndExecute(sb, "identity_id", " INTEGER);", db);
        } else {
        	throw new RuntimeException(ErrorLogger.buildVersionMessage("Please write the upgrade routine for version:", upgradeToVersion));
        }
    }

    private static void migrateRows(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) {}
}
