/*
 * Creates the search_history table and rebuilds it for schema version 93. Both schema branches
 * hold one unique key on (query, is_business) with ON CONFLICT REPLACE, so saving the same query
 * again replaces the earlier row instead of adding one. upgrade(93) copies the rows into a "_new"
 * table, drops the old table and renames the new one. Any other version does nothing.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evernote.shared.base.core.logging.Logger2;

public class SearchHistoryTableUpgrade {

    protected static final Logger2 LOGGER = Logger2.getLogger(SearchHistoryTableUpgrade.class);

    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "search_history", 137);
    }

    /**
     * Both version branches issue the same SQL. Any other version returns without creating
     * anything.
     */
    private static void createTable(
            SQLiteDatabase db,
            String tableName,
            int version) {
        if (version == 137) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                    .append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append("query").append(" TEXT NOT NULL,")
                    .append("is_business").append(" INTEGER DEFAULT 0,")
                    .append("updated").append(" INTEGER,")
                    .append(new StringBuilder().append("UNIQUE (").append("query").append(",")
                            .append("is_business")
                            .append(") ON CONFLICT REPLACE);").toString()).toString());
        } else if (version == 93) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                    .append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append("query").append(" TEXT NOT NULL,")
                    .append("is_business").append(" INTEGER DEFAULT 0,")
                    .append("updated").append(" INTEGER,")
                    .append(new StringBuilder().append("UNIQUE (").append("query").append(",")
                            .append("is_business")
                            .append(") ON CONFLICT REPLACE);").toString()).toString());
        }
    }

    public static void upgrade(SQLiteDatabase db, int version) throws SQLException {

        String tableName = "search_history";
        String tempTableName = tableName + "_new";

        // There is no default branch, so versions other than 93 leave the table untouched.
        switch (version) {
            case 93:
                createTable(db, tempTableName, version);
                // The temp table may be left over from an earlier run, so it is emptied before the
                // copy.
                db.execSQL("DELETE FROM " + tempTableName + ";");
                migrateRows(db, tempTableName, version);
                db.execSQL("DROP TABLE " + tableName);
                db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + tableName);
                break;
        }
    }

    /**
     * Copies only query and updated. Each copied row gets is_business 0 and a new _id. Because
     * is_business is then the same for every row, old rows that share a query collide on the
     * unique key, and REPLACE keeps just one of them. Any version other than 93 throws.
     */
    private static void migrateRows(SQLiteDatabase db, String tempTableName, int version) {

        if (version == 93) {
            db.execSQL(new StringBuilder().append("INSERT INTO ").append(tempTableName)
                    .append("(").append("query").append(", ")
                    .append("updated").append(") SELECT ")
                    .append("query").append(", ")
                    .append("updated").append(" FROM ")
                    .append("search_history").toString());
        } else {
            throw new RuntimeException(
                    new StringBuilder().append("Please write the upgrade routine for version:").append(version).toString());
        }
    }

}
