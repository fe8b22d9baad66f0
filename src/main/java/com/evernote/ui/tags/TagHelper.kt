package com.evernote.ui.tags

import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract

/** Looks up the account's tags. */
class TagHelper(private val account: Account) {

    /** A tag's row id and guid. */
    class TagInfo(@JvmField val id: Long, @JvmField val guid: String?)

    /** The name of the tag [guid], among the linked notebooks' tags when [linked]; null when there is none. */
    fun getTagName(guid: String, linked: Boolean): String? {
        val uri = if (linked) NotesContract.LinkedTags.CONTENT_URI else NotesContract.Tags.CONTENT_URI
        return account.getProvider().query(uri, arrayOf("name"), "guid=?", arrayOf(guid), null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    /** The personal tag with the guid [guid]; a TagInfo with id -1 and no guid when there is none. */
    fun findTag(guid: String?): TagInfo =
        account.getProvider().query(NotesContract.Tags.CONTENT_URI, arrayOf("_id", "guid"), "guid=?", arrayOf(guid), null)
            ?.use { if (it.moveToFirst()) TagInfo(it.getLong(0), it.getString(1)) else null }
            ?: TagInfo(-1L, null)

    /** True when a tag of that name (any case) exists, among the linked notebooks' tags when [linked]. */
    fun tagNameExists(name: String, linked: Boolean): Boolean {
        val uri = if (linked) NotesContract.LinkedTags.CONTENT_URI else NotesContract.Tags.CONTENT_URI
        val cursor = account.getProvider().query(uri, arrayOf("guid"), "name=? COLLATE NOCASE", arrayOf(name), null)
            ?: return false
        return cursor.use { it.count > 0 }
    }

    /** The personal tags by name; [order] is the caller's sort choice, names sort either way. */
    fun getPersonalTags(order: Int): TagCursor? = tags(NotesContract.PersonalTags.CONTENT_URI)

    fun getBusinessTags(order: Int): TagCursor? = tags(NotesContract.BusinessTags.CONTENT_URI)

    /** The guids of the tags named in the comma-separated [tagList]; names without a tag are skipped. */
    fun parseTagList(tagList: String?, linked: Boolean): List<String> {
        val uri = if (linked) NotesContract.LinkedTags.CONTENT_URI else NotesContract.Tags.CONTENT_URI
        return tagList.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.mapNotNull { name ->
            account.getProvider().query(uri, arrayOf("guid"), "name=? COLLATE NOCASE", arrayOf(name), null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        }
    }

    /** The guids of the tags of the user [userId]'s own account. */
    fun getTagsForUser(userId: Int): List<String> {
        if (userId != account.userId) {
            return emptyList()
        }
        val guids = ArrayList<String>()
        account.getProvider().query(NotesContract.Tags.CONTENT_URI, arrayOf("guid"), null, null, null)?.use {
            while (it.moveToNext()) {
                guids.add(it.getString(0))
            }
        }
        return guids
    }

    /**
     * Gives the note [noteGuid] the tags [newTags] in place of [oldTags] (names): tags taken off lose
     * their link, new names get a tag of their own first. The note goes to the service with the next
     * sync. [linkedNotebookGuid] is set for a note of a linked notebook, whose tags are that notebook's.
     */
    fun updateNoteTags(context: android.content.Context, noteGuid: String?, oldTags: List<String>?, newTags: List<String>?,
                       linkedNotebookGuid: String?) {
        if (noteGuid == null) {
            return
        }
        val linked = linkedNotebookGuid != null
        val tagTable = if (linked) "linked_tags_table" else "tags_table"
        val linkTable = if (linked) "linked_note_tag" else "note_tag"
        val old = oldTags.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        val new = newTags.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        val removed = old.filter { o -> new.none { it.equals(o, ignoreCase = true) } }
        val added = new.filter { n -> old.none { it.equals(n, ignoreCase = true) } }.distinctBy { it.lowercase() }
        if (removed.isEmpty() && added.isEmpty()) {
            return
        }
        val db = account.databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            for (name in removed) {
                findTagGuid(db, tagTable, name, linkedNotebookGuid)?.let {
                    db.delete(linkTable, "note_guid=? AND tag_guid=?", arrayOf(noteGuid, it))
                }
            }
            for (name in added) {
                val tagGuid = findTagGuid(db, tagTable, name, linkedNotebookGuid) ?: java.util.UUID.randomUUID().toString().also {
                    val tag = android.content.ContentValues()
                    tag.put("guid", it)
                    tag.put("name", name)
                    tag.put("dirty", 1)
                    if (linked) {
                        tag.put("linked_notebook_guid", linkedNotebookGuid)
                    }
                    db.insertOrThrow(tagTable, null, tag)
                }
                val link = android.content.ContentValues()
                link.put("note_guid", noteGuid)
                link.put("tag_guid", tagGuid)
                db.insertWithOnConflict(linkTable, null, link, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        val notes = if (linked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI
        val dirty = android.content.ContentValues()
        dirty.put("dirty", 1)
        account.getProvider().update(notes, dirty, "guid=?", arrayOf(noteGuid))
        context.contentResolver.notifyChange(notes, null)
    }

    private fun findTagGuid(db: android.database.sqlite.SQLiteDatabase, table: String, name: String, linkedNotebookGuid: String?): String? {
        val selection = "name=? COLLATE NOCASE" + if (linkedNotebookGuid != null) " AND linked_notebook_guid=?" else ""
        val args = if (linkedNotebookGuid != null) arrayOf(name, linkedNotebookGuid) else arrayOf(name)
        return db.query(table, arrayOf("guid"), selection, args, null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
    }

    private fun tags(uri: android.net.Uri): TagCursor? =
        account.getProvider().query(uri, arrayOf("guid", "name"), null, null, "name COLLATE NOCASE")?.let { TagCursor(it) }
}
