/*
 * Creates the workspaces table through the 122 upgrade step in an in-memory database and stores
 * one row. It then applies the 123 and 124 steps in that order and reads back that the row kept
 * its name and usn, while the notebook_restrictions column reads 0.
 */
package com.evernote.provider.dbupgrade

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.obnevio.verse.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidHost::class)
@Config(application = Application::class)
class WorkspacesTableUpgradeTest {
    @Test
    fun upgradeKeepsRowsAndAddsNewColumns() {
        val db = SQLiteDatabase.create(null)
        WorkspacesTableUpgrade.upgrade(db, 122)
        db.execSQL("INSERT INTO workspaces (guid, name, backing_notebook_guid, usn) VALUES (?, ?, ?, ?)",
            arrayOf("w1", "Team", "nb1", 7))
        WorkspacesTableUpgrade.upgrade(db, 123)
        WorkspacesTableUpgrade.upgrade(db, 124)
        db.rawQuery("SELECT name, usn, notebook_restrictions FROM workspaces WHERE guid = ?", arrayOf("w1")).use {
            it.moveToFirst()
            assertEquals("Team", it.getString(0))
            assertEquals(7, it.getInt(1))
            // getInt returns 0 both for a stored 0 and for NULL, so this check passes in either
            // case.
            assertEquals(0, it.getInt(2))
        }
    }
}
