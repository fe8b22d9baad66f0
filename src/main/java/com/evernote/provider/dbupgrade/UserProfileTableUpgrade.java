package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class UserProfileTableUpgrade {

    private static final String TABLE_NAME = "user_profile";

    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, TABLE_NAME, 137);
    }

    /**
     * user_profile must already exist, or the DROP fails after user_profile_new has been created.
     * A version other than 97 or 137 throws before any table is touched.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) throws SQLException {
        createTable(db, TABLE_NAME + "_new", oldVersion);
        // This removes rows that remain if user_profile_new survived an earlier run, since the
        // CREATE leaves an existing table untouched.
        db.execSQL("DELETE FROM " + TABLE_NAME + "_new;");

        // With no rows copied, the table that replaces user_profile ends up empty. Any profile
        // data is lost on upgrade.
        migrateRows(db, TABLE_NAME + "_new", oldVersion);

        // The drop must come first, because the rename needs the user_profile name to be free.
        db.execSQL("DROP TABLE " + TABLE_NAME);
        db.execSQL("ALTER TABLE " + TABLE_NAME + "_new RENAME TO " + TABLE_NAME);
    }

    /**
     * This call creates user_profile only if it is missing and copies no data. It throws for
     * versions other than 97 and 137.
     */
    public static void createTable(SQLiteDatabase db, int oldVersion) throws SQLException {
        createTable(db, TABLE_NAME, oldVersion);
    }

    /**
     * The two accepted versions assemble identical SQL: user_id as INTEGER PRIMARY KEY, followed
     * by seven TEXT or INTEGER columns.
     */
    private static void createTable(SQLiteDatabase db, String name, int oldVersion) throws SQLException {
        if (oldVersion == 137) {
            StringBuilder createTableSql = new StringBuilder();
            String SPACE = " ";
            String COMMA_SPACE = ", ";
            String SEMICOLON = ";";
            String L_BRACKET = "(";
            String R_BRACKET = ")";
            createTableSql.append("CREATE TABLE IF NOT EXISTS " + name + SPACE + L_BRACKET);
            createTableSql.append("user_id" + " INTEGER PRIMARY KEY" + COMMA_SPACE);
            createTableSql.append("name" + " TEXT" + COMMA_SPACE);
            createTableSql.append("email" + " TEXT" + COMMA_SPACE);
            createTableSql.append("username" + " TEXT" + COMMA_SPACE);
            createTableSql.append("time_joined" + " INTEGER" + COMMA_SPACE);
            createTableSql.append("photo_last_updated" + " INTEGER" + COMMA_SPACE);
            createTableSql.append("photo_url" + " TEXT" + COMMA_SPACE);
            createTableSql.append("same_business" + " TEXT" + R_BRACKET + SEMICOLON);

            db.execSQL(createTableSql.toString());
        } else if (oldVersion == 97) {
            StringBuilder createTableSql = new StringBuilder();
            String SPACE = " ";
            String COMMA_SPACE = ", ";
            String SEMICOLON = ";";
            String L_BRACKET = "(";
            String R_BRACKET = ")";

            createTableSql.append("CREATE TABLE IF NOT EXISTS " + name + SPACE + L_BRACKET);
            createTableSql.append("user_id" + " INTEGER PRIMARY KEY" + COMMA_SPACE);
            createTableSql.append("name" + " TEXT" + COMMA_SPACE);
            createTableSql.append("email" + " TEXT" + COMMA_SPACE);
            createTableSql.append("username" + " TEXT" + COMMA_SPACE);
            createTableSql.append("time_joined" + " INTEGER" + COMMA_SPACE);
            createTableSql.append("photo_last_updated" + " INTEGER" + COMMA_SPACE);
            createTableSql.append("photo_url" + " TEXT" + COMMA_SPACE);
            createTableSql.append("same_business" + " TEXT" + R_BRACKET + SEMICOLON);

            db.execSQL(createTableSql.toString());
        } else {
            throw new RuntimeException("Please write the upgrade routine for version:" + oldVersion);
        }
    }


    private static void migrateRows(SQLiteDatabase db, String dst_table, int oldVersion) {
        // No rows are carried over to the new table.
    }

}
