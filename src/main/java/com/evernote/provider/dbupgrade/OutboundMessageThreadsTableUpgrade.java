/*
 * Creates the outbound_message_threads table and moves it between schema versions 97, 98, 105 and
 * 137. upgrade creates a _new copy at the target schema, clears it, and fills it from the live
 * table through migrateRows. It then drops the live table and renames the copy into its place. The
 * copy has to finish before the drop, because migrateRows reads from the live table by name. A
 * version must have a branch in both createTable and migrateRows for upgrade to complete; of
 * these, only 105 and 98 have one in each.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import shared.helpers.common.text.ErrorLogger;

public class OutboundMessageThreadsTableUpgrade {
	
    private static final String TABLE_NAME = "outbound_message_threads";

    /**
     * Uses the current schema, 137. With IF NOT EXISTS, an existing table keeps whatever columns
     * it already has.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, TABLE_NAME, 137);
    }

    public static void upgrade(SQLiteDatabase db, int newVersion) throws SQLException {

        String tempTableName = TABLE_NAME + "_new";

        createTable(db, tempTableName, newVersion);


        db.execSQL("DELETE FROM " + tempTableName + ";");

        migrateRows(db, tempTableName, newVersion);


        StringBuilder sql = ErrorLogger.startTableRename(db, "DROP TABLE " + TABLE_NAME, "ALTER TABLE ", tempTableName, " RENAME TO ");

        ErrorLogger.finishTableRename(sql, TABLE_NAME, db);
    }

    public static void createTable(SQLiteDatabase db, int upgradeToVersion) throws SQLException {
        createTable(db, TABLE_NAME, upgradeToVersion);
    }

    /**
     * Schemas 137 and 105 both have id, group_thread and fail_type. Schema 98 has only id and
     * fail_type, and schema 97 has only id.
     */
    private static void createTable(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) throws SQLException {
        if (upgradeToVersion == 137) {
        	db.execSQL(ErrorLogger.appendAndBuild(
        		ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY AUTOINCREMENT, "),
        		"group_thread", " INTEGER DEFAULT 0, ", "fail_type", " INTEGER DEFAULT 0);"));
                
        } else if (upgradeToVersion == 105) {
        	db.execSQL(ErrorLogger.appendAndBuild(
        		ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY AUTOINCREMENT, "),
        		"group_thread", " INTEGER DEFAULT 0, ", "fail_type", " INTEGER DEFAULT 0);"));
        	
        } else if (upgradeToVersion == 98) {
        	ErrorLogger.appendAndExecute(ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY AUTOINCREMENT, "),
        			"fail_type", " INTEGER DEFAULT 0);", db);
            
        } else if (upgradeToVersion == 97) {
        	db.execSQL(ErrorLogger.concatParts("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY AUTOINCREMENT);"));
        } else {
        	throw new RuntimeException(ErrorLogger.buildVersionMessage("Please write the upgrade routine for version:", upgradeToVersion));
        }
    }

    /**
     * TABLE_NAME here is the target copy, while the source is always the literal live table
     * outbound_message_threads. Any other version throws, which leaves the _new table in place.
     */
    private static void migrateRows(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) {
    	if (upgradeToVersion == 105) {
    		// Reads fail_type from the live table, so that table must already have the 98 columns.
    		// group_thread becomes 1 when the thread has more than two rows in
    		// outbound_thread_contacts. For example, a thread with id 5 and three contact rows
    		// counts 3 > 2 and gets 1, while a thread with two rows gets 0.
    		StringBuilder sb = ErrorLogger.beginSql("INSERT INTO ", TABLE_NAME, " (id, fail_type, group_thread) SELECT ", "id", ", ");
    		ErrorLogger.appendColumns(sb, "fail_type", ",  (CASE WHEN (SELECT COUNT(*) FROM ", "outbound_thread_contacts", " WHERE ");
    		ErrorLogger.appendColumns(sb, "outbound_thread_contacts", ".", "outbound_thread_id", "=");
    		ErrorLogger.appendColumns(sb, "outbound_message_threads", ".", "id", ") > 2  THEN 1 ELSE 0 END) AS ");
    		db.execSQL(ErrorLogger.appendAndBuild(sb, "group_thread", " FROM ", "outbound_message_threads", ";"));
    	} else if (upgradeToVersion == 98) {
    		// The INSERT has no column list, so the SELECT must match the new table's two columns
    		// in order. It gives id first, then fail_type set to 0 for every existing thread.
    		db.execSQL(ErrorLogger.appendAndBuild(
    		    		ErrorLogger.beginSql("INSERT INTO ", TABLE_NAME, " SELECT ", "id", ", 0 AS "), "fail_type", " FROM ", "outbound_message_threads", ";"));
    	} else {
    		throw new RuntimeException(ErrorLogger.buildVersionMessage("Please write the upgrade routine for version:", upgradeToVersion));
        }
    }
}
