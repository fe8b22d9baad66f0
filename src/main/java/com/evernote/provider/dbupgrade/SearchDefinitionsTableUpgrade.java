/*
 * Creates the search_definitions table and rebuilds it for schema version 93. The public
 * createTable builds the version 137 schema directly. upgrade(93) builds a "_new" table with the
 * 93 schema, copies the old rows into it, drops the old table and renames the new one into its
 * place. Any other version passed to upgrade leaves the table unchanged.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evernote.shared.base.core.logging.Logger2;

public class SearchDefinitionsTableUpgrade {

    protected static final Logger2 LOGGER = Logger2.getLogger(SearchDefinitionsTableUpgrade.class);

    /**
     * Uses a plain CREATE TABLE with no IF NOT EXISTS, so this throws SQLException if
     * search_definitions already exists.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "search_definitions", 137);
    }

    /**
     * Only versions 137 and 93 produce SQL, and any other version returns without doing anything.
     * The 137 branch fails on an existing table. The 93 branch keeps an existing table of that
     * name.
     */
    private static void createTable(SQLiteDatabase db, String tableName, int version) {
        if (version == 137) {
            db.execSQL(
                    new StringBuilder().append("CREATE TABLE ").append(tableName)
                            .append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                            .append("grammar").append(" TEXT NOT NULL,")
                            .append("words").append(" TEXT,")
                            .append("type").append(" INTEGER NOT NULL DEFAULT 0,")
                            .append("linked_notebook_guid").append(" VARCHAR(36),")
                            .append("usn").append(" INTEGER NOT NULL,")
                            .append("is_business").append(" INTEGER NOT NULL DEFAULT 0")
                            .append(");").toString());
        } else if (version == 93) {
            db.execSQL(
                    new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                            .append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                            .append("grammar").append(" TEXT NOT NULL,")
                            .append("words").append(" TEXT,")
                            .append("type").append(" INTEGER NOT NULL DEFAULT 0,")
                            .append("linked_notebook_guid").append(" VARCHAR(36),")
                            .append("usn").append(" INTEGER NOT NULL,")
                            .append("is_business").append(" INTEGER NOT NULL DEFAULT 0")
                            .append(");").toString());
        }
    }

    public static void upgrade(SQLiteDatabase db, int newDbVersion) throws SQLException {
        String tableName = "search_definitions";
        String tempTableName = tableName + "_new";
        switch (newDbVersion) {
            case 93:
                createTable(db, tempTableName, newDbVersion);
                // IF NOT EXISTS may have kept a leftover "_new" table with rows in it, so it is
                // emptied first so that the copy does not add to old rows.
                db.execSQL("DELETE FROM " + tempTableName + ";");
                // This must run before the DROP, because it reads from the original
                // search_definitions table.
                migrateRows(db, tempTableName, newDbVersion);
                db.execSQL("DROP TABLE " + tableName);
                db.execSQL(
                        new StringBuilder().append("ALTER TABLE ").append(tempTableName)
                                .append(" RENAME TO ").append(tableName).toString());
                break;
            // Versions other than 93 need no change to this table.
            default:
                break;
        }
    }

    /**
     * Copies five columns by name. _id is left out, so the rows get fresh AUTOINCREMENT ids, and
     * is_business takes its default of 0. Any version other than 93 throws a RuntimeException.
     */
    private static void migrateRows(SQLiteDatabase db, String tempTableName, int version) {
        if (version == 93) {
            db.execSQL(new StringBuilder().append("INSERT INTO ").append(tempTableName)
                    .append("(").append("grammar").append(", ")
                    .append("words").append(", ")
                    .append("type").append(", ")
                    .append("linked_notebook_guid").append(", ")
                    .append("usn").append(") SELECT ")
                    .append("grammar").append(", ")
                    .append("words").append(", ")
                    .append("type").append(", ")
                    .append("linked_notebook_guid").append(", ")
                    .append("usn").append(" FROM ")
                    .append("search_definitions").toString());
        } else {
            throw new RuntimeException(
                    new StringBuilder().append("Please write the upgrade routine for version:").append(version).toString());
        }
    }
}
