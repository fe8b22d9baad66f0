/*
 * Creates the message_threads table and its original_outbound_thread_id index at a chosen schema
 * version, and rebuilds an existing table to a new version. upgrade creates a copy named
 * message_threads_new at the target version and empties it. It fills the copy from the live table
 * through migrateRows, drops the live table and renames the copy into its place. Layouts exist for
 * versions 97, 105 and 137, but rows can only be copied for 105; any other version throws a
 * RuntimeException, and upgrade then stops before the live table is dropped. The one-argument
 * createTable builds the version 137 layout.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class MessageThreadsTableUpgrade {

    private static final String TABLE_NAME = "message_threads";

    /**
     * Builds the version 137 layout directly under the live table name, with no row copy.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, TABLE_NAME, 137);
    }

    /**
     * Runs two statements: the CREATE TABLE for the chosen version, executed inside its branch,
     * and then the CREATE INDEX left in sql, executed at the end. Both use IF NOT EXISTS, so an
     * existing table of that name is left as it is, even if its columns differ from this version.
     */
    private static void createTable(SQLiteDatabase db, String table_name, int db_version) throws SQLException {
        StringBuilder sql = null;

        if (db_version == 97) {
            sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table_name).append(" (");
            sql.append("message_thread_id").append(" INTEGER PRIMARY KEY,");
            sql.append("snippet").append(" TEXT,");
            sql.append("max_message_id").append(" INTEGER,");
            sql.append("last_read_message_id").append(" INTEGER,");
            sql.append("max_deleted_message_id").append(" INTEGER,");
            sql.append("local_last_read_message_id").append(" INTEGER,");
            sql.append("local_max_deleted_message_id").append(" INTEGER,");
            sql.append("original_outbound_thread_id").append(" INTEGER);");
            db.execSQL(sql.toString());

            // Index names are shared across the whole database, so the old index is dropped first.
            // Otherwise, when building message_threads_new, CREATE INDEX IF NOT EXISTS would find
            // the name taken and skip, and the index would vanish when the old table is dropped.
            db.execSQL("DROP INDEX IF EXISTS " + "message_threads_original_outbound_thread_id");
            sql = new StringBuilder("CREATE INDEX IF NOT EXISTS ").append("message_threads_original_outbound_thread_id").append(" ON ").append(table_name).append(" (");
            sql.append("original_outbound_thread_id");
            sql.append(");");
        } else if (db_version == 105) {
            sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table_name).append(" (");
            sql.append("message_thread_id").append(" INTEGER PRIMARY KEY,");
            sql.append("snippet").append(" TEXT,");
            sql.append("max_message_id").append(" INTEGER,");
            sql.append("last_read_message_id").append(" INTEGER,");
            sql.append("max_deleted_message_id").append(" INTEGER,");
            sql.append("local_last_read_message_id").append(" INTEGER,");
            sql.append("local_max_deleted_message_id").append(" INTEGER,");
            sql.append("name").append(" VARCHAR(100),");
            // name, group_thread and event_id are the columns added in 105; migrateRows fills them
            // for existing rows.
            sql.append("group_thread").append(" INTEGER DEFAULT 0,");
            sql.append("event_id").append(" INTEGER DEFAULT 0,");
            sql.append("original_outbound_thread_id").append(" INTEGER);");
            db.execSQL(sql.toString());

            db.execSQL("DROP INDEX IF EXISTS " + "message_threads_original_outbound_thread_id");
            sql = new StringBuilder("CREATE INDEX IF NOT EXISTS ").append("message_threads_original_outbound_thread_id").append(" ON ").append(table_name).append(" (");
            sql.append("original_outbound_thread_id");
            sql.append(");");
        } else if (db_version == 137) {
            sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table_name).append(" (");
            sql.append("message_thread_id").append(" INTEGER PRIMARY KEY,");
            sql.append("snippet").append(" TEXT,");
            sql.append("max_message_id").append(" INTEGER,");
            sql.append("last_read_message_id").append(" INTEGER,");
            sql.append("max_deleted_message_id").append(" INTEGER,");
            sql.append("local_last_read_message_id").append(" INTEGER,");
            sql.append("local_max_deleted_message_id").append(" INTEGER,");
            sql.append("name").append(" VARCHAR(100),");
            sql.append("group_thread").append(" INTEGER DEFAULT 0,");
            sql.append("event_id").append(" INTEGER DEFAULT 0,");
            sql.append("original_outbound_thread_id").append(" INTEGER);");
            db.execSQL(sql.toString());

            db.execSQL("DROP INDEX IF EXISTS " + "message_threads_original_outbound_thread_id");
            sql = new StringBuilder("CREATE INDEX IF NOT EXISTS ").append("message_threads_original_outbound_thread_id").append(" ON ").append(table_name).append(" (");
            sql.append("original_outbound_thread_id");
            sql.append(");");
        } else {
            throw new RuntimeException("Please write the upgrade routine for version:" + db_version);
        }

        // Runs the CREATE INDEX built by whichever branch matched; sql cannot be null here because
        // the unmatched case throws above.
        db.execSQL(sql.toString());
    }

    /**
     * Copies every row of the live message_threads table into table_name, which must already have
     * the 105 layout. The INSERT names no columns, so values land by position and the SELECT list
     * must follow the new table's declared order and count. The source table and the correlated
     * subquery use TABLE_NAME, not table_name.
     */
    private static void migrateRows(SQLiteDatabase db, String table_name, int db_version) {
        StringBuilder sql = null;

        if (db_version == 105) {
            sql = new StringBuilder("INSERT INTO ").append(table_name).append(" SELECT ");
            sql.append("message_thread_id").append(", ");
            sql.append("snippet").append(", ");
            sql.append("max_message_id").append(", ");
            sql.append("last_read_message_id").append(", ");
            sql.append("max_deleted_message_id").append(", ");
            sql.append("local_last_read_message_id").append(", ");
            sql.append("local_max_deleted_message_id").append(",  NULL AS ");
            // group_thread becomes 1 when the thread has more than two participant rows: with 3
            // rows in message_thread_participants the CASE gives 1, and with 2 rows it gives 0.
            // name starts as NULL and event_id as 0.
            sql.append("name").append(",  (CASE WHEN (SELECT COUNT(*) FROM ").append("message_thread_participants").append(" WHERE ");
            sql.append("message_thread_participants").append(".").append("message_thread_id").append("=");
            sql.append(TABLE_NAME).append(".").append("message_thread_id").append(") > 2  THEN 1 ELSE 0 END) AS ").append("group_thread").append(",  0 AS ").append("event_id").append(", ");
            sql.append("original_outbound_thread_id");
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
        // The copy is created with IF NOT EXISTS, so a message_threads_new left by an earlier,
        // interrupted run could still hold rows; emptying it keeps the INSERT from hitting
        // duplicate message_thread_id keys.
        db.execSQL("DELETE FROM " + tmpTableName + ";");
        migrateRows(db, tmpTableName, version);
        // Reached only after the copy succeeded. The old index goes with the dropped table, while
        // the copy's index already holds the shared name.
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
