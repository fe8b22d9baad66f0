package com.evernote.client

/** Who the account's notebooks are shared with, as the sync stored it. */
class Sharing(private val account: Account) {

    /** The user ids the notebook is shared with (shared_nb rows point at user_info rows). */
    fun getSharedUserIds(notebookGuid: String?): Set<Int> {
        val ids = HashSet<Int>()
        if (notebookGuid == null) {
            return ids
        }
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT ui.user_id FROM shared_nb snb INNER JOIN user_info ui ON snb.user_row_id = ui.rowid" +
                " WHERE snb.notebook_guid = ?", arrayOf(notebookGuid)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0))
            }
        }
        return ids
    }
}
