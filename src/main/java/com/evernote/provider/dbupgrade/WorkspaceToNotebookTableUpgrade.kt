/*
 * Creates the workspaces_to_notebook table, keyed on the workspace and notebook guid pair. At
 * version 122, where the table first appears, upgrade only creates it. At later versions it builds
 * a temp table, drops the old one and renames the new one, copying no rows, so the links start
 * empty.
 */
package com.evernote.provider.dbupgrade

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

/**
 * Upgrade class for the workspaces_to_notebook table.
 */
object WorkspaceToNotebookTableUpgrade {

    private const val FIRST_CREATED_VERSION = 122

    @JvmStatic
    @Throws(SQLException::class)
    fun createTable(db: SQLiteDatabase) {
        createTable(db, "workspaces_to_notebook", 137)
    }

    @JvmStatic
    @Throws(SQLException::class)
    fun upgrade(db: SQLiteDatabase, version: Int) {
        // No earlier table exists at this version, so it is created directly.
        if (version == FIRST_CREATED_VERSION) {
            createTable(db, "workspaces_to_notebook", version)
            return
        }

        val tempTable = "workspaces_to_notebook_new"
        createTable(db, tempTable, version)
        // Clears any rows in a temp table that IF NOT EXISTS kept from an earlier run.
        db.execSQL("DELETE FROM $tempTable;")
        db.execSQL("DROP TABLE workspaces_to_notebook")
        db.execSQL("ALTER TABLE $tempTable RENAME TO workspaces_to_notebook")
    }

    @Throws(SQLException::class)
    private fun createTable(database: SQLiteDatabase, tableName: String, version: Int) {
        // A version below 122 throws here, before the old table is dropped.
        if (version < 122) {
            throw RuntimeException("Please write the upgrade routine for version:" + version)
        } else {
            database.execSQL("""
                        CREATE TABLE IF NOT EXISTS $tableName (
                        workspace_guid VARCHAR(36) NOT NULL,
                        notebook_guid VARCHAR(36) NOT NULL,
                        PRIMARY KEY (workspace_guid, notebook_guid));
                        """.trimIndent())
        }
    }
}
