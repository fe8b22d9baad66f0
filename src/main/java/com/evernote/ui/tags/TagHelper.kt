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

    private fun tags(uri: android.net.Uri): TagCursor? =
        account.getProvider().query(uri, arrayOf("guid", "name"), null, null, "name COLLATE NOCASE")?.let { TagCursor(it) }
}
