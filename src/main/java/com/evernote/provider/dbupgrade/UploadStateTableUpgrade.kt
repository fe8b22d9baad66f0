/*
 * Creates the note_upload_state table and rebuilds it on upgrade, both through the private
 * createTable, which accepts only versions 121 and 137 and gives both the same columns. upgrade
 * builds a temp table, drops the old one and renames the new one without copying any rows, so
 * upload state is empty afterwards.
 */
package com.evernote.provider.dbupgrade

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

/**
 * Upgrade for the noteUploadState table
 */
object UploadStateTableUpgrade {

    const val TABLE_NAME = "note_upload_state"

    @JvmStatic
    @JvmOverloads
    @Throws(SQLException::class)
    fun createTable(db: SQLiteDatabase, version: Int = 137) {
        createTable(db, TABLE_NAME, version)
    }

    @JvmStatic
    @Throws(SQLException::class)
    fun upgrade(db: SQLiteDatabase, version: Int) {
        val tempTable = "note_upload_state_new"
        createTable(db, tempTable, version)
        // CREATE TABLE IF NOT EXISTS keeps a temp table left by an earlier run, so its rows are
        // cleared here.
        db.execSQL("DELETE FROM $tempTable;")
        db.execSQL("DROP TABLE $TABLE_NAME")
        db.execSQL("ALTER TABLE $tempTable RENAME TO $TABLE_NAME")
    }

    @Throws(SQLException::class)
    private fun createTable(database: SQLiteDatabase,
                            tableName: String = TABLE_NAME,
                            version: Int = 137) {

        // Any other version, such as 130, throws here, which during upgrade happens before the old
        // table is dropped.
        when (version) {
            121, 137 -> database.execSQL("""
                    CREATE TABLE IF NOT EXISTS $tableName (
                        note_guid VARCHAR(36) PRIMARY KEY,
                        edited_during_upload INTEGER DEFAULT 0);
                """.trimIndent())
            else -> throw RuntimeException("Please write the upgrade routine for version:" + version)
        }
    }
}
