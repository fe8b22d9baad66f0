package com.evernote.client

import com.evernote.api.type.ContactType
import com.evernote.publicinterface.NotesContract

/** Whom the account already knows among its message identities. */
class ContactsLookup(private val account: Account) {

    /** True when an identity of the account is reached at [contactId] by [contactType]. */
    fun isContact(contactId: String?, contactType: ContactType?): Boolean {
        if (contactId == null || contactType == null) {
            return false
        }
        return account.provider().query(NotesContract.Identities.CONTENT_URI, arrayOf("contact_id"),
            "contact_id=? AND contact_type=?", arrayOf(contactId, contactType.ordinal.toString()), null)
            ?.use { it.moveToFirst() } ?: false
    }

    /** The name of the identity with the user id, else [fallback]. */
    fun getDisplayName(userId: Int, fallback: String?): String? = identityValue(userId, "name") ?: fallback

    /** The photo of the identity with the user id; null when it has none. */
    fun getPhotoUrl(userId: Int): String? = identityValue(userId, "photo_url")

    /**
     * The names the account's identities hold for the user ids (an id without one is left out),
     * read off the main thread and delivered on it.
     */
    fun findMissingNames(userIds: Collection<Int>): io.reactivex.Single<android.util.SparseArray<String>> =
        io.reactivex.Single.fromCallable {
            val names = android.util.SparseArray<String>()
            for (userId in userIds) {
                identityValue(userId, "name")?.let { names.put(userId, it) }
            }
            names
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    private fun identityValue(userId: Int, column: String): String? =
        account.provider().query(NotesContract.Identities.CONTENT_URI, arrayOf(column), "user_id=?",
            arrayOf(userId.toString()), null)?.use { if (it.moveToFirst()) it.getString(0) else null }
}
