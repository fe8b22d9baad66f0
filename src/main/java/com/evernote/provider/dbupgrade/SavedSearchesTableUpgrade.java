/*
 * Creates the saved_searches table and moves it between schemas. Here a version picks a schema by
 * range rather than by exact match: 116 and above add is_personal_linked_notebooks and
 * is_include_account, 114 and above add is_business, and anything lower has the base six columns.
 * upgrade creates the _new copy at the target schema, clears it, and copies rows in with named
 * columns. It then drops the live table and renames the copy. Copying accepts only exactly 114 or
 * 116; any other version throws after the copy is created.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import shared.helpers.common.text.ErrorLogger;

public class SavedSearchesTableUpgrade {

	
    /**
     * Uses schema 137, which falls in the 116-and-above range. IF NOT EXISTS keeps an existing
     * table as it is.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "saved_searches", 137);
    }

    public static void upgrade(SQLiteDatabase db, int newVersion) throws SQLException {

        // The table name is written out as a literal, since this class has no constant for it.
        String tempTableName = "saved_searches_new";

        createTable(db, tempTableName, newVersion);


        // The create above uses IF NOT EXISTS and may reuse a leftover _new table. Deleting from
        // it avoids primary key clashes on guid when rows are copied in.
        db.execSQL("DELETE FROM " + tempTableName + ";");

        migrateRows(db, tempTableName, newVersion);

        // Runs only after migrateRows has read every row from the live table. Dropping first would
        // leave nothing to copy.
        db.execSQL("DROP TABLE saved_searches");
        db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO saved_searches");
    }

    /**
     * The branches test ranges from highest to lowest, so the first match wins. For example, 115
     * fails >= 116 and passes >= 114, so it gets is_business but not the two newer columns. 137
     * passes >= 116 and gets all nine columns.
     */
    private static void createTable(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) {
    	if (upgradeToVersion >= 116) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "guid", " VARCHAR(36) PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "name", " VARCHAR(100) NOT NULL,", "query", " TEXT NOT NULL,");
            	ErrorLogger.appendColumns(sb, "format", " INTEGER NOT NULL,", "usn", " INTEGER NOT NULL,");
            	ErrorLogger.appendColumns(sb, "dirty", " INTEGER NOT NULL,", "is_business", " INTEGER NOT NULL DEFAULT 0,");
            db.execSQL(ErrorLogger.appendAndBuild(sb, "is_personal_linked_notebooks", " INTEGER NOT NULL DEFAULT 0,", "is_include_account", " INTEGER NOT NULL DEFAULT 0);"));
    	} else if (upgradeToVersion >= 114) {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "guid", " VARCHAR(36) PRIMARY KEY,");
        		ErrorLogger.appendColumns(sb, "name", " VARCHAR(100) NOT NULL,", "query", " TEXT NOT NULL,");
        		ErrorLogger.appendColumns(sb, "format", " INTEGER NOT NULL,", "usn", " INTEGER NOT NULL,");
        	db.execSQL(ErrorLogger.appendAndBuild(sb, "dirty", " INTEGER NOT NULL,", "is_business", " INTEGER NOT NULL DEFAULT 0);"));
        } else {
            StringBuilder sb = ErrorLogger.beginSql("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (", "guid", " VARCHAR(36) PRIMARY KEY,");
            	ErrorLogger.appendColumns(sb, "name", " VARCHAR(100) NOT NULL,", "query", " TEXT NOT NULL,");
            	ErrorLogger.appendColumns(sb, "format", " INTEGER NOT NULL,", "usn", " INTEGER NOT NULL,");
        	ErrorLogger.appendAndExecute(sb, "dirty", " INTEGER NOT NULL);", db);
        }
    }

    /**
     * TABLE_NAME is the target copy, and the source is the literal saved_searches table. Both
     * INSERTs name their target columns, so any column left out takes its DEFAULT 0.
     */
    private static void migrateRows(SQLiteDatabase db, String TABLE_NAME, int upgradeToVersion) {
    	switch (upgradeToVersion) {
            case 114: {
                // Moving to 114 reads the six base columns from the live table. is_business is not
                // listed, so it gets its default 0 for every row.
                StringBuilder sb = ErrorLogger.beginSql("INSERT INTO ", TABLE_NAME, "(", "guid", ", ");
                	ErrorLogger.appendColumns(sb, "name", ", ", "query", ", ");
                	ErrorLogger.appendColumns(sb, "format", ", ", "usn", ", ");
                	ErrorLogger.appendColumns(sb, "dirty", ") SELECT ", "guid", ", ");
                	ErrorLogger.appendColumns(sb, "name", ", ", "query", ", ");
                	ErrorLogger.appendColumns(sb, "format", ", ", "usn", ", ");
                ErrorLogger.appendAllAndExecute(sb, "dirty", " FROM ", "saved_searches", db);
                return;
            }
            case 116: {
                // Moving to 116 reads is_business from the live table, so that table must already
                // be at 114. is_personal_linked_notebooks and is_include_account are not listed
                // and start at 0.
                StringBuilder sb = ErrorLogger.beginSql("INSERT INTO ", TABLE_NAME, "(", "guid", ", ");
                	ErrorLogger.appendColumns(sb, "name", ", ", "query", ", ");
                	ErrorLogger.appendColumns(sb, "format", ", ", "usn", ", ");
                	ErrorLogger.appendColumns(sb, "dirty", ", ", "is_business", ") SELECT ");
                	ErrorLogger.appendColumns(sb, "guid", ", ", "name", ", ");
                	ErrorLogger.appendColumns(sb, "query", ", ", "format", ", ");
                	ErrorLogger.appendColumns(sb, "usn", ", ", "dirty", ", ");
                ErrorLogger.appendAllAndExecute(sb, "is_business", " FROM ", "saved_searches", db);
                return;
            }
            default:
            	throw new RuntimeException(ErrorLogger.buildVersionMessage("Please write the upgrade routine for version:", upgradeToVersion));
        }
    }
}
