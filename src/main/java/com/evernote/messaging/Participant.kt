package com.evernote.messaging

import com.evernote.thrift.type.Contact

/**
 * One person of a message thread: the contact the thread names, the Evernote user id behind it
 * (0 when the contact is no Evernote user) and whether the user can see business content.
 */
class Participant(@JvmField val contact: Contact) {

    @JvmField
    var userId: Int = 0

    @JvmField
    var isVisible: Boolean = false

    /** Two participants are the same person when their contacts have the same type and id. */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Participant) {
            return false
        }
        return contact.type == other.contact.type && contact.id == other.contact.id
    }

    override fun hashCode(): Int = 31 * (contact.type?.hashCode() ?: 0) + (contact.id?.hashCode() ?: 0)
}
