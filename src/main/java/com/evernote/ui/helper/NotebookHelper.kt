package com.evernote.ui.helper

import android.net.Uri
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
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

    /** Nothing stays open between queries. */
    fun close() {
    }
}
