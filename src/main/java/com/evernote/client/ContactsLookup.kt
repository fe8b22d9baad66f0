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
}
