/*
 * Creates the outbound_messages table and migrates it through schema versions 97, 98, 105, 107 and
 * 137. Each version adds columns to the end of the previous list: 98 adds fail_type, 105 adds
 * event_id, and 107 adds reshare_message. 137 keeps the 107 columns. upgrade creates the target
 * schema as a _new table, empties it, and copies rows from the live table with a positional INSERT
 * ... SELECT. It then drops the live table and renames the copy. The copy must run before the
 * drop. Only 107, 105 and 98 have both a create branch and a copy branch.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import shared.helpers.common.text.ErrorLogger;

public class OutboundMessagesTableUpgrade {

	
    private static final String TABLE_NAME = "outbound_messages";

    /**
     * Creates the 137 schema under the live name. Because of IF NOT EXISTS, nothing changes if the
     * table is already there.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, TABLE_NAME, 137);
    }

    public static void upgrade(SQLiteDatabase db, int newVersion) throws SQLException {

        String tempTableName = TABLE_NAME + "_new";

        createTable(db, tempTableName, newVersion);


        // A _new table from an earlier, interrupted run would survive the IF NOT EXISTS create.
        // Clearing it stops those rows from being duplicated or clashing on id.
        db.execSQL("DELETE FROM " + tempTableName + ";");

        migrateRows(db, tempTableName, newVersion);


        // The last two steps drop the live table and rename the filled copy to the live name. If
        // the copy step throws, these steps never run, and the live table stays as it was.
        StringBuilder sql = ErrorLogger.startTableRename(db, "DROP TABLE " + TABLE_NAME, "ALTER TABLE ", tempTableName, " RENAME TO ");

        ErrorLogger.finishTableRename(sql, TABLE_NAME, db);
    }

    public static void createTable(SQLiteDatabase db, int upgradeToVersion) throws SQLException {
        createTable(db, TABLE_NAME, upgradeToVersion);
    }

    /**
     * TABLE_NAME is the parameter, not the constant, so this can build either the live table or
     * the _new copy. sent_at, send_attempt_count and last_send_attempt are NOT NULL in every
     * version, and the default columns start at 0.
     */
    private static void createTable(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) throws SQLException {
        if (upgradeToVersion == 137) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "destination_message_thread_id", " INTEGER,", "outbound_message_thread_id", " INTEGER,");
            	ErrorLogger.appendColumns(sb, "sent_at", " INTEGER NOT NULL,", "message_body", " TEXT,");
            	ErrorLogger.appendColumns(sb, "send_attempt_count", " INTEGER NOT NULL,", "last_send_attempt", " INTEGER NOT NULL,");
            	ErrorLogger.appendColumns(sb, "event_id", " INTEGER,", "fail_type", " INTEGER DEFAULT 0,");
            ErrorLogger.appendAndExecute(sb, "reshare_message", " INTEGER DEFAULT 0);", db);
        } else if (upgradeToVersion == 107) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "destination_message_thread_id", " INTEGER,", "outbound_message_thread_id", " INTEGER,");
            	ErrorLogger.appendColumns(sb, "sent_at", " INTEGER NOT NULL,", "message_body", " TEXT,");
            	ErrorLogger.appendColumns(sb, "send_attempt_count", " INTEGER NOT NULL,", "last_send_attempt", " INTEGER NOT NULL,");
            	ErrorLogger.appendColumns(sb, "event_id", " INTEGER,", "fail_type", " INTEGER DEFAULT 0,");
            ErrorLogger.appendAndExecute(sb, "reshare_message", " INTEGER DEFAULT 0);", db);
        	
        } else if (upgradeToVersion == 105) {
            // Version 105 ends at fail_type and has no reshare_message.
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "destination_message_thread_id", " INTEGER,", "outbound_message_thread_id", " INTEGER,");
            	ErrorLogger.appendColumns(sb, "sent_at", " INTEGER NOT NULL,", "message_body", " TEXT,");
            	ErrorLogger.appendColumns(sb, "send_attempt_count", " INTEGER NOT NULL,", "last_send_attempt", " INTEGER NOT NULL,");
            	db.execSQL(ErrorLogger.appendAndBuild(sb, "event_id", " INTEGER,", "fail_type", " INTEGER DEFAULT 0);"));
            	
        } else if (upgradeToVersion == 98) {
            // Version 98 ends at fail_type and has no event_id.
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "destination_message_thread_id", " INTEGER,", "outbound_message_thread_id", " INTEGER,");
            	ErrorLogger.appendColumns(sb, "sent_at", " INTEGER NOT NULL,", "message_body", " TEXT,");
            	ErrorLogger.appendColumns(sb, "send_attempt_count", " INTEGER NOT NULL,", "last_send_attempt", " INTEGER NOT NULL,");
            ErrorLogger.appendAndExecute(sb, "fail_type", " INTEGER DEFAULT 0);", db);
            	
        } else if (upgradeToVersion == 97) {
            // Version 97 stops after last_send_attempt and has neither fail_type nor event_id.
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "id", " INTEGER PRIMARY KEY,");
        		ErrorLogger.appendColumns(sb, "destination_message_thread_id", " INTEGER,", "outbound_message_thread_id", " INTEGER,");
        		ErrorLogger.appendColumns(sb, "sent_at", " INTEGER NOT NULL,", "message_body", " TEXT,");
        	db.execSQL(ErrorLogger.appendAndBuild(sb, "send_attempt_count", " INTEGER NOT NULL,", "last_send_attempt", " INTEGER NOT NULL);"));
        } else {
        	throw new RuntimeException(ErrorLogger.buildVersionMessage("Please write the upgrade routine for version:", upgradeToVersion));
        }
    }

    /**
     * TABLE_NAME is the target copy, and rows always come from the literal outbound_messages
     * table. None of the INSERTs lists its columns, so each SELECT must yield values in the exact
     * order of the target schema. Any other version throws after the copy has already been
     * created.
     */
    private static void migrateRows(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) {
    	if (upgradeToVersion == 107) {
            	// Moving to 107 assumes the live table has the 105 columns, because event_id and
            	// fail_type are read from it. reshare_message is added as 0.
            	StringBuilder sb = ErrorLogger.beginSql("INSERT INTO ", TABLE_NAME, " SELECT ", "id", ", ");
            	ErrorLogger.appendColumns(sb, "destination_message_thread_id", ", ", "outbound_message_thread_id", ", ");
            	ErrorLogger.appendColumns(sb, "sent_at", ", ", "message_body", ", ");
            	ErrorLogger.appendColumns(sb, "send_attempt_count", ", ", "last_send_attempt", ", ");
            	ErrorLogger.appendColumns(sb, "event_id", ", ", "fail_type", ", 0 AS ");
            	db.execSQL(ErrorLogger.appendAndBuild(sb, "reshare_message", " FROM ", "outbound_messages", ";"));
        } else if (upgradeToVersion == 105) {
            // Moving to 105 reads fail_type from the live table, so that table must be at 98.
            // event_id is placed before fail_type as 0 to match the new column order.
            StringBuilder sb = ErrorLogger.beginSql("INSERT INTO ", TABLE_NAME, " SELECT ", "id", ", ");
            	ErrorLogger.appendColumns(sb, "destination_message_thread_id", ", ", "outbound_message_thread_id", ", ");
            	ErrorLogger.appendColumns(sb, "sent_at", ", ", "message_body", ", ");
            	ErrorLogger.appendColumns(sb, "send_attempt_count", ", ", "last_send_attempt", ", ");
            	ErrorLogger.appendColumns(sb, "0 AS ", "event_id", ", fail_type", " FROM ");
            ErrorLogger.appendAndExecute(sb, "outbound_messages", ";", db);
        } else if (upgradeToVersion == 98) {
            // Moving to 98 copies the six 97 columns and appends fail_type as 0 for every existing
            // message.
            StringBuilder sb = ErrorLogger.beginSql("INSERT INTO ", TABLE_NAME, " SELECT ", "id", ", ");
            	ErrorLogger.appendColumns(sb, "destination_message_thread_id", ", ", "outbound_message_thread_id", ", ");
            	ErrorLogger.appendColumns(sb, "sent_at", ", ", "message_body", ", ");
            	ErrorLogger.appendColumns(sb, "send_attempt_count", ", ", "last_send_attempt", ", 0 AS ");
            db.execSQL(ErrorLogger.appendAndBuild(sb, "fail_type", " FROM ", "outbound_messages", ";"));
        } else {
        	throw new RuntimeException(ErrorLogger.buildVersionMessage("Please write the upgrade routine for version:", upgradeToVersion));
        }
    }

}
