/*
 * Creates the workspaces_membership table and moves it between schema versions. At version 123,
 * where the table first appears, upgrade only creates it. At later versions it builds
 * workspaces_membership_new, drops the old table and renames the new one without copying rows, so
 * memberships start empty. Every version from 123 up gets the same columns, keyed on workspace,
 * recipient type and recipient id.
 */
package com.evernote.provider.dbupgrade

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

/**
 * Upgrade class for the workspaces_membership table.
 */
object WorkspaceMembershipTableUpgrade {

    private const val FIRST_CREATED_VERSION = 123

    @JvmStatic
    @Throws(SQLException::class)
    fun createTable(db: SQLiteDatabase) {
        createTable(db, "workspaces_membership", 137)
    }

    @JvmStatic
    @Throws(SQLException::class)
    fun upgrade(db: SQLiteDatabase, version: Int) {
        // The table does not exist before this version, so it is created in place with nothing to
        // replace.
        if (version == FIRST_CREATED_VERSION) {
            createTable(db, "workspaces_membership", version)
            return
        }

        val tempTable = "workspaces_membership_new"
        createTable(db, tempTable, version)
        // Empties a temp table that IF NOT EXISTS may have kept from an earlier run.
        db.execSQL("DELETE FROM $tempTable;")
        db.execSQL("DROP TABLE workspaces_membership")
        db.execSQL("ALTER TABLE $tempTable RENAME TO workspaces_membership")
    }

    @Throws(SQLException::class)
    private fun createTable(database: SQLiteDatabase, tableName: String, version: Int) {
        // A version below 123, such as 122, throws here, before any table is dropped.
        if (version < 123) {
            throw RuntimeException("Please write the upgrade routine for version:" + version)
        } else {
            database.execSQL("""
                        CREATE TABLE IF NOT EXISTS $tableName (
                        workspace_guid VARCHAR(36),
                        recipient_type INTEGER,
                        recipient_id INTEGER,
                        sharer_user_id INTEGER,
                        entity_owner_id INTEGER,
                        service_created INTEGER,
                        service_updated INTEGER,
                        privilege INTEGER,
                        restrictions_for_manage INTEGER,
                        PRIMARY KEY (workspace_guid, recipient_type, recipient_id));
                        """.trimIndent())
        }
    }
}
