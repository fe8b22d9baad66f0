/*
 * Creates the workspaces table and migrates it one schema version at a time. The version argument
 * is the target: createTable picks that version's column set, and migrateRows copies rows from the
 * existing table, which must have the layout of the version just before. upgrade builds
 * workspaces_new, fills it, drops workspaces and renames the new table, so the copy runs before
 * the drop. At 122, where the table first appears, upgrade only creates it.
 */
package com.evernote.provider.dbupgrade

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

/**
 * Upgrade class for the workspaces table.
 */
object WorkspacesTableUpgrade {

    /**
     * Oldest version with a workspaces table; any lower version makes createTable throw.
     */
    private const val FIRST_CREATED_VERSION = 122

    @JvmStatic
    @Throws(SQLException::class)
    fun createTable(db: SQLiteDatabase) {
        // Version 137 falls into the version >= 125 branch, which holds the newest layout.
        createTable(db, "workspaces", 137)
    }

    @JvmStatic
    @Throws(SQLException::class)
    fun upgrade(db: SQLiteDatabase, version: Int) {
        // There is no earlier table to migrate, so the table is created in place.
        if (version == FIRST_CREATED_VERSION) {
            createTable(db, "workspaces", version)
            return
        }

        val tempTable = "workspaces_new"
        createTable(db, tempTable, version)
        // IF NOT EXISTS keeps a leftover workspaces_new, so its rows are cleared first; otherwise
        // copied guids could clash with its primary key.
        db.execSQL("DELETE FROM $tempTable;")
        migrateRows(db, tempTable, version)
        // Dropping only after migrateRows keeps the source rows readable during the copy, and an
        // unknown version has already thrown in createTable before anything is dropped.
        db.execSQL("DROP TABLE workspaces")
        db.execSQL("ALTER TABLE $tempTable RENAME TO workspaces")
    }

    @Throws(SQLException::class)
    private fun createTable(database: SQLiteDatabase, tableName: String, version: Int) {
        // Branches run from newest to oldest, so each version takes the first layout it reaches;
        // 125 and 137 land here, adding is_dirty, description_text and workspace_type to the 124
        // layout.
        if (version >= 125) {
            database.execSQL("""
                        CREATE TABLE IF NOT EXISTS $tableName (
                        guid VARCHAR(36) PRIMARY KEY,
                        contact_id INTEGER,
                        name TEXT,
                        backing_notebook_guid VARCHAR(36) NOT NULL,
                        service_created INTEGER,
                        service_updated INTEGER,
                        user_id INTEGER,
                        usn INTEGER NOT NULL,
                        sharing_update_counter INTEGER,
                        workspace_restrictions INTEGER DEFAULT 0,
                        notebook_restrictions INTEGER DEFAULT 0,
                        workspace_update_count INTEGER DEFAULT 0,
                        needs_catch_up INTEGER DEFAULT 0,
                        is_dirty INTEGER DEFAULT 0,
                        description_text TEXT DEFAULT NULL,
                        workspace_type DEFAULT 1
                        );
                        """.trimIndent())
        } else if (version >= 124) {
            // Version 124 adds notebook_restrictions to the 123 layout.
            database.execSQL("""
                        CREATE TABLE IF NOT EXISTS $tableName (
                        guid VARCHAR(36) PRIMARY KEY,
                        contact_id INTEGER,
                        name TEXT,
                        backing_notebook_guid VARCHAR(36) NOT NULL,
                        service_created INTEGER,
                        service_updated INTEGER,
                        user_id INTEGER,
                        usn INTEGER NOT NULL,
                        sharing_update_counter INTEGER,
                        workspace_restrictions INTEGER DEFAULT 0,
                        notebook_restrictions INTEGER DEFAULT 0,
                        workspace_update_count INTEGER DEFAULT 0,
                        needs_catch_up INTEGER DEFAULT 0);
                        """.trimIndent())
        } else if (version >= 123) {
            // Version 123 drops my_workspace and adds workspace_restrictions,
            // workspace_update_count and needs_catch_up.
            database.execSQL("""
                        CREATE TABLE IF NOT EXISTS $tableName (
                        guid VARCHAR(36) PRIMARY KEY,
                        contact_id INTEGER,
                        name TEXT,
                        backing_notebook_guid VARCHAR(36) NOT NULL,
                        service_created INTEGER,
                        service_updated INTEGER,
                        user_id INTEGER,
                        usn INTEGER NOT NULL,
                        sharing_update_counter INTEGER,
                        workspace_restrictions INTEGER DEFAULT 0,
                        workspace_update_count INTEGER DEFAULT 0,
                        needs_catch_up INTEGER DEFAULT 0);
                        """.trimIndent())
        } else if (version >= FIRST_CREATED_VERSION) {
            // Version 122 layout, the first one, which still has my_workspace.
            database.execSQL("""
                        CREATE TABLE IF NOT EXISTS $tableName (
                        guid VARCHAR(36) PRIMARY KEY,
                        contact_id INTEGER,
                        name TEXT,
                        my_workspace INTEGER DEFAULT 0,
                        backing_notebook_guid VARCHAR(36) NOT NULL,
                        service_created INTEGER,
                        service_updated INTEGER,
                        user_id INTEGER,
                        usn INTEGER NOT NULL,
                        sharing_update_counter INTEGER);
                        """.trimIndent())
        } else {
            // Reached for any version below 122.
            throw RuntimeException("Please write the upgrade routine for version:" + version)
        }
    }

    /**
     * Copies rows from workspaces into the temp table and supplies values for the columns that are
     * new at the target version. Only targets 123, 124 and 125 copy anything; for any other target
     * the temp table stays empty, and the old rows go away with the drop.
     */
    private fun migrateRows(database: SQLiteDatabase, tempTable: String, version: Int) {
        when (version) {
            // Copies from the 122 layout. my_workspace is left out and the three new columns start
            // at 0, so a row with my_workspace 1 arrives with workspace_restrictions 0.
            123 -> {
                database.execSQL("""
                        INSERT INTO $tempTable (
                        guid,
                        contact_id,
                        name,
                        backing_notebook_guid,
                        service_created,
                        service_updated,
                        user_id,
                        usn,
                        sharing_update_counter,
                        workspace_restrictions,
                        workspace_update_count,
                        needs_catch_up)
                        SELECT
                        guid,
                        contact_id,
                        name,
                        backing_notebook_guid,
                        service_created,
                        service_updated,
                        user_id,
                        usn,
                        sharing_update_counter,
                        0 AS workspace_restrictions,
                        0 AS workspace_update_count,
                        0 AS needs_catch_up
                        FROM workspaces;
                        """.trimIndent())
            }
            // Copies from the 123 layout, carrying existing values over and starting
            // notebook_restrictions at 0.
            124 -> {
                database.execSQL("""
                        INSERT INTO $tempTable (
                        guid,
                        contact_id,
                        name,
                        backing_notebook_guid,
                        service_created,
                        service_updated,
                        user_id,
                        usn,
                        sharing_update_counter,
                        workspace_restrictions,
                        notebook_restrictions,
                        workspace_update_count,
                        needs_catch_up)
                        SELECT
                        guid,
                        contact_id,
                        name,
                        backing_notebook_guid,
                        service_created,
                        service_updated,
                        user_id,
                        usn,
                        sharing_update_counter,
                        workspace_restrictions,
                        0 AS notebook_restrictions,
                        workspace_update_count,
                        needs_catch_up
                        FROM workspaces;
                        """.trimIndent())
            }
            // Copies from the 124 layout; is_dirty starts at 0, description_text at NULL and
            // workspace_type at 1, the same values as the column defaults.
            125 -> {
                database.execSQL("""
                        INSERT INTO $tempTable (
                        guid,
                        contact_id,
                        name,
                        backing_notebook_guid,
                        service_created,
                        service_updated,
                        user_id,
                        usn,
                        sharing_update_counter,
                        workspace_restrictions,
                        notebook_restrictions,
                        workspace_update_count,
                        needs_catch_up,
                        is_dirty,
                        description_text,
                        workspace_type)
                        SELECT
                        guid,
                        contact_id,
                        name,
                        backing_notebook_guid,
                        service_created,
                        service_updated,
                        user_id,
                        usn,
                        sharing_update_counter,
                        workspace_restrictions,
                        notebook_restrictions,
                        workspace_update_count,
                        needs_catch_up,
                        0 AS is_dirty,
                        NULL AS description_text,
                        1 AS workspace_type
                        FROM workspaces;
                        """.trimIndent())
            }
            else -> {
            }
        }
    }
}
