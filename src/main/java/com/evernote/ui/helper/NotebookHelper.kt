package com.evernote.ui.helper

import android.net.Uri
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
import android.database.Cursor
import android.database.MatrixCursor
import com.evernote.ui.notebook.NotebookListModel
import io.reactivex.Single

/** Reads an account's notebooks (own, or linked/business) through the app's content provider. */
class NotebookHelper(private val account: Account) {

    /** What a notebook row shows besides its name: whether it is shared, and its description. */
    class Info(val isShared: Boolean, val description: String?)

    private val resolver get() = AppGlobals.appContext.contentResolver

    private fun uri(linked: Boolean): Uri =
        if (linked) NotesContract.LinkedNotebooks.CONTENT_URI else NotesContract.Notebooks.CONTENT_URI

    fun getNotebookName(guid: String?, linked: Boolean): String? {
        if (guid == null) {
            return null
        }
        resolver.query(uri(linked), arrayOf("name"), "guid=?", arrayOf(guid), null)?.use { cursor ->
            return if (cursor.moveToFirst()) cursor.getString(0) else null
        }
        return null
    }

    fun getName(guid: String?, linked: Boolean): io.reactivex.Maybe<String> = io.reactivex.Maybe.fromCallable { getNotebookName(guid, linked) }

    fun getNoteCount(guid: String?, linked: Boolean): Single<Int> = Single.fromCallable { getNoteCount(guid, linked, false) }

    fun getNotebookInfo(guid: String?, business: Boolean): Single<Info> = Single.fromCallable {
        var info = Info(false, null)
        if (guid != null) {
            resolver.query(uri(business), arrayOf("shared_notebook_ids", "published_description"), "guid=?", arrayOf(guid), null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        info = Info(!cursor.getString(0).isNullOrEmpty(), cursor.getString(1))
                    }
                }
        }
        info
    }

    /** Whether the notebook, shared with the user, forbids sharing its notes on. */
    fun isShareRestricted(guid: String?): Boolean =
        guid != null && account.noteDataProvider().getLinkedNotebookInfo(guid)?.restrictions?.isNoShareNotes == true

    /** Whether the linked notebook is on this device; throws when the provider gave no answer. */
    @Throws(com.evernote.errors.LookupException::class)
    fun isLinkedNotebookAvailable(guid: String?): Boolean {
        val cursor = resolver.query(uri(true), arrayOf("guid"), "guid=?", arrayOf(guid.orEmpty()), null)
            ?: throw com.evernote.errors.LookupException("no answer for linked notebook $guid")
        return cursor.use { it.count > 0 }
    }

    /** Whether the linked notebook belongs to a business. */
    fun isBusinessNotebook(guid: String?): Boolean =
        resolver.query(uri(true), arrayOf("business_id"), "guid=?", arrayOf(guid.orEmpty()), null)
            ?.use { it.moveToFirst() && it.getInt(0) > 0 } ?: false

    /** The shared notebook with this guid, else the own one; null when the account has neither. */
    fun getNotebookInfo(guid: String?): com.evernote.provider.NoteDataProvider.NotebookInfo? =
        account.noteDataProvider().getLinkedNotebookInfo(guid) ?: account.noteDataProvider().getNotebookInfo(guid)

    fun countNotebooks(business: Boolean): Int =
        resolver.query(uri(business), arrayOf("guid"), null, null, null)?.use { it.count } ?: 0

    /** Adds a notebook with this name; it goes to the service with the next sync. Returns its guid. */
    fun createNotebook(name: String, business: Boolean): String {
        val guid = java.util.UUID.randomUUID().toString()
        val values = android.content.ContentValues()
        values.put("guid", guid)
        values.put("name", name)
        values.put("dirty", 1)
        resolver.insert(uri(business), values)
        return guid
    }

    /** Notes in the notebook. */
    fun getNoteCount(guid: String?, linked: Boolean, @Suppress("UNUSED_PARAMETER") countActiveOnly: Boolean): Int {
        if (guid == null) {
            return 0
        }
        val notes = if (linked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI
        val column = if (linked) "linked_notebook_guid" else "notebook_guid"
        return resolver.query(notes, arrayOf("guid"), "$column=?", arrayOf(guid), null)?.use { it.count } ?: 0
    }

    fun getNotebookCount(excludeJoined: Boolean): Int =
        countNotebooks(false) + if (excludeJoined) 0 else countNotebooks(true)

    fun getBusinessNotebookCount(): Int = countNotebooks(true)

    fun updateLastUsed(guid: String?, linked: Boolean, time: Long) {
        if (guid == null) {
            return
        }
        val values = android.content.ContentValues()
        values.put("last_used", time)
        resolver.update(uri(linked), values, "guid=?", arrayOf(guid))
    }

    // Rows of the picker's lists: type (0 own, 1 linked, 2 business), guid, name, stack, remote
    // guid, restrictions, sync mode; most recently used first.
    private fun list(own: Boolean, linked: Boolean, filter: String?): NotebookListModel.NotebookCursorData {
        val rows = MatrixCursor(arrayOf("type", "guid", "name", "stack", "remote_guid", "restrictions", "sync_mode"))
        val selection = if (filter.isNullOrEmpty()) null else "name LIKE ?"
        val args = if (filter.isNullOrEmpty()) null else arrayOf("%$filter%")
        if (own) {
            resolver.query(uri(false), arrayOf("guid", "name", "stack"), selection, args, "last_used DESC")?.use { c ->
                while (c.moveToNext()) rows.addRow(arrayOf<Any?>(0, c.getString(0), c.getString(1), c.getString(2), null, 0, 0))
            }
        }
        if (linked) {
            val columns = arrayOf("guid", "name", "stack", "notebook_guid", "notebook_restrictions", "sync_mode", "business_id")
            resolver.query(uri(true), columns, selection, args, "last_used DESC")?.use { c ->
                while (c.moveToNext()) {
                    val type = if (c.getInt(6) != 0) 2 else 1
                    rows.addRow(arrayOf<Any?>(type, c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5)))
                }
            }
        }
        val data = NotebookListModel.NotebookCursorData()
        data.cursor = rows
        data.hasRecent = false
        return data
    }

    fun queryPersonalNotebooks(@Suppress("UNUSED_PARAMETER") version: Int, moving: Boolean, filter: Boolean, excludeJoined: Boolean) =
        list(true, !excludeJoined, null)

    fun queryBusinessNotebooks(@Suppress("UNUSED_PARAMETER") version: Int, moving: Boolean) = list(false, true, null)

    fun queryAllNotebooks(@Suppress("UNUSED_PARAMETER") version: Int, moving: Boolean, filter: Boolean, business: Boolean) =
        list(true, true, null)

    fun searchNotebooks(text: String?, @Suppress("UNUSED_PARAMETER") version: Int, business: Boolean) = list(true, true, text)

    fun searchPersonalNotebooks(text: String?, @Suppress("UNUSED_PARAMETER") version: Int) = list(true, false, text)

    fun searchBusinessNotebooks(text: String?, @Suppress("UNUSED_PARAMETER") version: Int) = list(false, true, text)

    fun closeCursorData(data: NotebookListModel.NotebookCursorData?, @Suppress("UNUSED_PARAMETER") caller: String?) {
        data?.cursor?.close()
    }

    /** An own notebook from a list row. */
    fun notebookInfoFromCursor(cursor: Cursor, @Suppress("UNUSED_PARAMETER") info: NotebookListModel.NotebookInfo?, business: Boolean): NotebookListModel.NotebookInfo {
        val notebook = NotebookListModel.NotebookInfo()
        notebook.guid = cursor.getString(1)
        notebook.name = cursor.getString(2)
        notebook.stack = cursor.getString(3)
        notebook.isLocal = true
        notebook.isBusiness = business
        return notebook
    }

    /** A linked (shared or business) notebook from a list row. */
    fun linkedNotebookInfoFromCursor(cursor: Cursor, @Suppress("UNUSED_PARAMETER") info: NotebookListModel.NotebookInfo?, business: Boolean): NotebookListModel.NotebookInfo {
        val notebook = NotebookListModel.NotebookInfo()
        notebook.guid = cursor.getString(1)
        notebook.name = cursor.getString(2)
        notebook.stack = cursor.getString(3)
        notebook.remoteGuid = cursor.getString(4)
        notebook.restrictions = cursor.getInt(5)
        notebook.syncMode = cursor.getInt(6)
        notebook.isLinked = true
        notebook.isRemote = true
        notebook.isBusiness = business || cursor.getInt(0) == 2
        notebook.businessLinked = cursor.getInt(0) == 2
        return notebook
    }

    /** Whether a notebook (a linked one when [linked]) with this guid is stored. */
    fun exists(guid: String?, linked: Boolean): Boolean =
        guid != null && (resolver.query(uri(linked), arrayOf("guid"), "guid=?", arrayOf(guid), null)?.use { it.count > 0 } ?: false)

    /**
     * Whether the user may add notes to the notebook: an own notebook always, a linked one unless
     * its restrictions forbid creating notes.
     */
    fun isNotebookEditable(guid: String?, linked: Boolean): Boolean =
        !linked || com.evernote.shared.util.RestrictionsUtil.canCreateNotes(
            account.noteDataProvider().getLinkedNotebookInfo(guid)?.restrictions)

    /** Whether the guid is one of the account's linked (shared or business) notebooks. */
    fun isLinked(guid: String?): Boolean =
        guid != null && (resolver.query(uri(true), arrayOf("guid"), "guid=?", arrayOf(guid), null)?.use { it.count > 0 } ?: false)

    /** The remote notebook's guid of the linked notebook with this guid; any other guid as it is. */
    fun resolveGuid(guid: String?): String? {
        if (guid == null) {
            return null
        }
        resolver.query(uri(true), arrayOf("notebook_guid"), "guid=?", arrayOf(guid), null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.getString(0).isNullOrEmpty()) {
                return cursor.getString(0)
            }
        }
        return guid
    }

    /** The remote notebook's guid when the linked notebook is published to its business, else null. */
    fun getPublishedGuid(guid: String?): String? {
        if (guid == null) {
            return null
        }
        resolver.query(uri(true), arrayOf("notebook_guid"), "guid=? AND published_to_business=?", arrayOf(guid, "1"), null)
            ?.use { cursor ->
                return if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        return null
    }

    /** The guid of the notebook with this name, among the business (linked) notebooks or the own ones; null when none. */
    fun findNotebookGuid(name: String?, business: Boolean): String? {
        if (name == null) {
            return null
        }
        resolver.query(uri(business), arrayOf("guid"), "name=?", arrayOf(name), null)?.use { cursor ->
            return if (cursor.moveToFirst()) cursor.getString(0) else null
        }
        return null
    }

    /** How many notebooks the account has, own or business (linked). */
    fun getCount(business: Boolean): Single<Int> = Single.fromCallable { countNotebooks(business) }

    /**
     * Readies the notebook to go out as a message attachment: a notebook the service does not have
     * yet (no update count) is sent first; returns once that sync pass ended.
     */
    fun prepareForSharing(guid: String?) {
        if (guid == null) {
            return
        }
        val uploaded = resolver.query(uri(false), arrayOf("usn"), "guid=?", arrayOf(guid), null)
            ?.use { !it.moveToFirst() || it.getInt(0) > 0 } ?: true
        if (!uploaded) {
            com.evernote.client.SyncService.requestSync("share notebook $guid for user ${account.userId}")
            com.evernote.client.SyncService.waitForSync()
        }
    }

    /** One notebook of the account, to act on. */
    inner class NotebookHandle(val guid: String?) {
        /** Has the next sync fetch the notebook. */
        fun sync() {
            com.evernote.client.SyncService.startSync("notebook $guid of user ${account.userId}")
        }
    }

    fun forNotebook(guid: String?): NotebookHandle = NotebookHandle(guid)

    /** Nothing stays open between queries. */
    fun close() {
    }
}
