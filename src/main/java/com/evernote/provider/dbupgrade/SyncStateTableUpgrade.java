/*
 * Keeps usn_state, the table of sync counters, whose columns grew across versions 86, 97, 122 and
 * 137. createTable builds the 137 schema and inserts one starting row of zeros in a single
 * transaction. upgrade rebuilds the table for any version by copying the old values into a "_new"
 * table and setting 0 for each column that version adds. It then drops the old table and renames
 * the new one.
 */
package com.evernote.provider.dbupgrade;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class SyncStateTableUpgrade {

    /**
     * Versions 86 and 97 declare their columns NOT NULL with no default, so inserts must give
     * every column. Versions 122 and 137 default every column to 0. Any other version throws.
     */
    private static void createTable(SQLiteDatabase db, String tableName, int version) throws SQLException {
        if (version == 137) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("usn").append(" INTEGER DEFAULT 0,")
                    .append("business_usn").append(" INTEGER DEFAULT 0,")
                    .append("msg_max_event_id").append(" INTEGER DEFAULT 0,")
                    .append("initial_update_count").append(" INTEGER DEFAULT 0,")
                    .append("is_backfilling_business").append(" INTEGER DEFAULT 0);").toString());
        } else if (version == 86) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("business_usn").append(" INTEGER NOT NULL);").toString());
        } else if (version == 97) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("business_usn").append(" INTEGER NOT NULL,")
                    .append("msg_max_event_id").append(" INTEGER NOT NULL);").toString());
        } else if (version == 122) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("usn").append(" INTEGER DEFAULT 0,")
                    .append("business_usn").append(" INTEGER DEFAULT 0,")
                    .append("msg_max_event_id").append(" INTEGER DEFAULT 0,")
                    .append("initial_update_count").append(" INTEGER DEFAULT 0,")
                    .append("is_backfilling_business").append(" INTEGER DEFAULT 0);").toString());
        } else {
            throw new RuntimeException(
                    new StringBuilder().append("Please write the upgrade routine for version:").append(version).toString());
        }
    }

    public static void createTable(SQLiteDatabase db) throws SQLException {

        // The transaction makes the new table and its starting row commit together, or neither
        // does.
        db.beginTransaction();
        try {
            String tableName = "usn_state";
            createTable(db, tableName, 137);
            initTable(db, tableName, 137);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * For 137, three columns are set to 0, and initial_update_count and is_backfilling_business
     * take their column default of 0. For 86, both columns are set. Any other version inserts
     * nothing.
     */
    private static void initTable(SQLiteDatabase db, String tableName, int version) {

        if (version == 137) {
            ContentValues cv = new ContentValues();
            cv.put("usn", 0);
            cv.put("business_usn", 0);
            cv.put("msg_max_event_id", 0);
            db.insert(tableName, null, cv);
        } else if (version == 86) {
            ContentValues cv = new ContentValues();
            cv.put("usn", 0);
            cv.put("business_usn", 0);
            db.insert(tableName, null, cv);
        }
    }

    /**
     * INSERT ... SELECT has no column list, so the select must produce values in the new table's
     * column order. Each step copies the earlier columns and adds a 0 for each new one. For
     * version 97, the row (usn, business_usn, 0) fills (usn, business_usn, msg_max_event_id). Any
     * other version throws.
     */
    private static void migrateRows(SQLiteDatabase db, String tableName, int version) {

        if (version == 86) {
            db.execSQL(new StringBuilder().append("INSERT INTO ").append(tableName)
                    .append(" SELECT ")
                    .append("usn")
                    .append(", 0 AS ")
                    .append("business_usn")
                    .append(" FROM ")
                    .append("usn_state")
                    .toString());
        } else if (version == 97) {
            db.execSQL(new StringBuilder().append("INSERT INTO ").append(tableName)
                    .append(" SELECT ")
                    .append("usn")
                    .append(", ")
                    .append("business_usn")
                    .append(", 0 AS ")
                    .append("msg_max_event_id")
                    .append(" FROM ")
                    .append("usn_state").toString());
        } else if (version == 122) {
            db.execSQL(new StringBuilder().append("INSERT INTO ").append(tableName)
                    .append(" SELECT ")
                    .append("usn")
                    .append(", ")
                    .append("business_usn")
                    .append(", ")
                    .append("msg_max_event_id")
                    .append(", 0 AS ")
                    .append("initial_update_count")
                    .append(", 0 AS ")
                    .append("is_backfilling_business")
                    .append(" FROM ")
                    .append("usn_state")
                    .toString());
        } else {
            throw new RuntimeException(
                    new StringBuilder().append("Please write the upgrade routine for version:").append(version).toString());
        }
    }

    public static void upgrade(SQLiteDatabase db, int version) throws SQLException {

        String tableName = "usn_state";
        String tempTableName = tableName + "_new";

        // Every case label falls through to default, so each version takes the same rebuild path.
        // A version with no createTable branch throws before the old table is touched.
        switch (version) {
            case 86:
            case 97:
            case 122:
            default:
                createTable(db, tempTableName, version);
                // This empties a leftover temp table so the copied rows are the only ones in it.
                db.execSQL("DELETE FROM " + tempTableName + ";");
                migrateRows(db, tempTableName, version);
                // Dropping the old table only after the copy has finished keeps its data available
                // for migrateRows.
                db.execSQL("DROP TABLE " + tableName);
                db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + tableName);
                break;
        }
    }

}
