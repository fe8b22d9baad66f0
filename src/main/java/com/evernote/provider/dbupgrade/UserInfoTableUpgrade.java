package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class UserInfoTableUpgrade {

    /**
     * A fresh install uses 137, which selects the latest schema: user_id is indexed but is not a
     * primary key.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "user_info", 137);
    }

    /**
     * The INSERT has no column list, so the columns are matched by position. The three selected
     * columns must stay in the same order as the user_id, name, email layout of the destination.
     */
    private static void migrateRows(SQLiteDatabase db, String dst_table, int oldVersion) {
        String select;

        if (oldVersion == 90) {
            select = "user_id" + ", " + "name" + ", " + "email";
        } else {
            throw new RuntimeException("Please write the upgrade routine for version:" + oldVersion);
        }

        String sql = "INSERT INTO " + dst_table + " SELECT " +
                select +
                " FROM " + "user_info";

        db.execSQL(sql);
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion) throws SQLException {
        // Since the table is created IF NOT EXISTS, an existing user_info table from version 86 is
        // kept as it is, and only the index is ensured.
        if (oldVersion == 86) {
            createTable(db, "user_info", oldVersion);
        } else if (oldVersion == 90) {
            createTable(db, "user_info_new", oldVersion);
            // This clears any rows left in user_info_new, because the CREATE above skips a table
            // that already exists.
            db.execSQL("DELETE FROM " + "user_info" + "_new;");
            migrateRows(db, "user_info_new", oldVersion);
            // The old table has to be dropped first so that the rename target name is free.
            db.execSQL("DROP TABLE " + "user_info");
            db.execSQL("ALTER TABLE " + "user_info" + "_new RENAME TO " + "user_info");
            // The table now exists, so the CREATE is skipped, and this call serves only to build
            // the index on the renamed table.
            createTable(db, "user_info", oldVersion);
        }
    }

    /**
     * Versions 137 and 90 share the latest schema, 86 alone adds PRIMARY KEY on user_id, and any
     * other value throws before anything runs.
     */
    private static void createTable(SQLiteDatabase db, String name, int version) throws SQLException {
        String createLatestTable =
                "CREATE TABLE IF NOT EXISTS " + name + " (" +
                        "user_id" + " INTEGER," +
                        "name" + " TEXT," +
                        "email" + " TEXT);";
        String createV86Table =
                "CREATE TABLE IF NOT EXISTS " + name + " (" +
                        "user_id" + " INTEGER PRIMARY KEY," +
                        "name" + " TEXT," +
                        "email" + " TEXT);";
        String createTableSql;
        if (version == 137) {
            createTableSql = createLatestTable;
        } else if (version == 86) {
            createTableSql = createV86Table;
        } else if (version == 90) {
            createTableSql = createLatestTable;
        } else {
            throw new RuntimeException("Please write the upgrade routine for version:" + version);
        }
        db.execSQL(createTableSql);
        // The index name is always user_info_user_id, even when built on user_info_new. After the
        // rename it stays attached to the table. If the old table still holds that name, creation is
        // skipped here and upgrade builds it again after the rename.
        String createIndex = "CREATE INDEX IF NOT EXISTS " +
                "user_info" + "_" + "user_id" + " ON " + name + " (" +
                "user_id" + ");";
        db.execSQL(createIndex);
    }

}
