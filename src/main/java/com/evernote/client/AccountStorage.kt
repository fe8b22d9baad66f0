package com.evernote.client

import android.database.sqlite.SQLiteException

/** What the account's database says about its notebooks; a table not made yet has no rows. */
class AccountStorage(private val account: Account) {

    /** The notebook is shared with others (it has share rows). */
    fun isNotebookShared(guid: String?): Boolean = exists("SELECT 1 FROM shared_nb WHERE notebook_guid=? LIMIT 1", guid)

    /** The notebook is one another account shared with this one. */
    fun isNotebookLinked(guid: String?, business: Boolean): Boolean =
        exists("SELECT 1 FROM remote_notebooks WHERE guid=? LIMIT 1", guid)

    private fun exists(sql: String, guid: String?): Boolean {
        if (guid.isNullOrEmpty()) return false
        return try {
            account.databaseHelper.readableDatabase.rawQuery(sql, arrayOf(guid)).use { it.moveToFirst() }
        } catch (e: SQLiteException) {
            false
        }
    }
}
