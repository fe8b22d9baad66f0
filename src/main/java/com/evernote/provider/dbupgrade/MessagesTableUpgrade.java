/*
 * Creates the messages table at a chosen schema version and rebuilds an existing one to a new
 * version. upgrade builds messages_new at the target version and empties it. It then copies the
 * live rows into it with migrateRows, drops messages and renames the copy. Layouts exist for
 * versions 97, 99, 105 and 137, while rows can only be copied for 99 and 105; any other version
 * throws a RuntimeException before the live table is dropped. The one-argument createTable uses
 * the 137 layout.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class MessagesTableUpgrade {

    private static final String TABLE_NAME = "messages";

    /**
     * Builds the version 137 layout under the live name, with no row copy.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, TABLE_NAME, 137);
    }

    /**
     * Builds one CREATE TABLE IF NOT EXISTS statement and runs it once at the end, so an existing
     * table of that name is left untouched even if its columns differ. The key is the pair
     * (message_id, message_thread_id): the same message_id may appear in several threads, but only
     * once per thread.
     */
    private static void createTable(SQLiteDatabase db, String table_name, int db_version) throws SQLException {
        StringBuilder sql = null;
        if( db_version == 97) {
            sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table_name).append(" (");
            sql.append("message_id").append(" INTEGER NOT NULL,");
            sql.append("message_thread_id").append(" INTEGER NOT NULL,");
            sql.append("sender_id").append(" INTEGER NOT NULL,");
            sql.append("sent_at").append(" INTEGER NOT NULL,");
            sql.append("message_body").append(" TEXT,");
            sql.append("received_at").append(" TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ");
            sql.append("PRIMARY KEY (").append("message_id").append(",").append("message_thread_id").append("));");
        } else if( db_version == 99) {
        	sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table_name).append(" (");
        	sql.append("message_id").append(" INTEGER NOT NULL,");
            sql.append("message_thread_id").append(" INTEGER NOT NULL,");
            sql.append("sender_id").append(" INTEGER NOT NULL,");
            sql.append("sent_at").append(" INTEGER NOT NULL,");
            sql.append("message_body").append(" TEXT,");
            sql.append("received_at").append(" TIMESTAMP DEFAULT CURRENT_TIMESTAMP,");
            sql.append("PRIMARY KEY (").append("message_id").append(",").append("message_thread_id").append("));");
        } else if( db_version == 105) {
        	sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table_name).append(" (");
        	sql.append("message_id").append(" INTEGER NOT NULL,");
            sql.append("message_thread_id").append(" INTEGER NOT NULL,");
            sql.append("sender_id").append(" INTEGER NOT NULL,");
            sql.append("sent_at").append(" INTEGER NOT NULL,");
            sql.append("message_body").append(" TEXT,");
            sql.append("received_at").append(" TIMESTAMP DEFAULT CURRENT_TIMESTAMP,");
            // reshare_message and event_id are the columns added in 105; later inserts that omit
            // them get 0.
            sql.append("reshare_message").append(" INTEGER DEFAULT 0,");
            sql.append("event_id").append(" INTEGER DEFAULT 0,");
            sql.append("PRIMARY KEY (").append("message_id").append(",").append("message_thread_id").append("));");
        } else if( db_version == 137) {
            sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table_name).append(" (");
            sql.append("message_id").append(" INTEGER NOT NULL,");
            sql.append("message_thread_id").append(" INTEGER NOT NULL,");
            sql.append("sender_id").append(" INTEGER NOT NULL,");
            sql.append("sent_at").append(" INTEGER NOT NULL,");
            sql.append("message_body").append(" TEXT,");
            sql.append("received_at").append(" TIMESTAMP DEFAULT CURRENT_TIMESTAMP,");
            sql.append("reshare_message").append(" INTEGER DEFAULT 0,");
            sql.append("event_id").append(" INTEGER DEFAULT 0,");
            sql.append("PRIMARY KEY (").append("message_id").append(",").append("message_thread_id").append("));");
        } else {
            throw new RuntimeException("Please write the upgrade routine for version:" + db_version);
        }

        // sql is always set here, since every unmatched version throws above.
        db.execSQL(sql.toString());
    }

    /**
     * Copies all rows of the live messages table into table_name by position, since the INSERT
     * names no columns; each SELECT list must match the new layout's declared order and count. For
     * 105, the six old columns are copied and the two new ones are filled with the constant 0.
     */
    private static void migrateRows(SQLiteDatabase db, String table_name, int db_version) {
        StringBuilder sql = null;
        if( db_version == 105) {
            sql = new StringBuilder("INSERT INTO ").append(table_name).append(" SELECT ");
            sql.append("message_id").append(", ");
            sql.append("message_thread_id").append(" , ");
            sql.append("sender_id").append(", ");
            sql.append("sent_at").append(", ");
            sql.append("message_body").append(", ");
            sql.append("received_at").append(",  0 AS ");
            sql.append("reshare_message").append(",  0 AS ");
            sql.append("event_id");
            sql.append(" FROM ").append(TABLE_NAME);
            final String migrateSql = sql.toString();
            db.execSQL(migrateSql);
        } else if( db_version == 99) {
            sql = new StringBuilder("INSERT INTO ").append(table_name).append(" SELECT ");
            sql.append("message_id").append(", ");
            sql.append("message_thread_id").append(" , ");
            sql.append("sender_id").append(", ");
            sql.append("sent_at").append(", ");
            // The copy keeps the old received_at value.
            sql.append("message_body").append(", ");
            sql.append("received_at");
            sql.append(" FROM ").append(TABLE_NAME);
            final String migrateSql = sql.toString();
            db.execSQL(migrateSql);
        } else {
            throw new RuntimeException("Please write the upgrade routine for version:" + db_version);
        }
    }

    public static void upgrade(SQLiteDatabase db, int version) throws SQLException {
        String tmpTableName = TABLE_NAME + "_new";
        createTable(db, tmpTableName, version);
        // messages_new is created with IF NOT EXISTS, so rows left by an interrupted earlier run
        // are cleared first; otherwise copied keys could collide with them and the INSERT would
        // fail.
        db.execSQL("DELETE FROM "+tmpTableName+";");
        migrateRows(db, tmpTableName, version);
        // Reached only after the copy succeeded; a failure above leaves messages in place beside
        // messages_new.
        db.execSQL("DROP TABLE " + TABLE_NAME);
        db.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + TABLE_NAME);
    }

    /**
     * Builds any supported version's layout under the live name, without dropping or copying
     * anything.
     */
    public static void createTable(SQLiteDatabase db, int version) throws SQLException {
        createTable(db, TABLE_NAME, version);
    }

}
