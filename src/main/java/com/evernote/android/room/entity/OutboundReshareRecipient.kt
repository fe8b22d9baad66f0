package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evernote.android.room.embedded.OutboundReshareRecipientContact

/**
 * Class for recording a reshare recipient belonging to a message thread.
 *
 * @param id Surrogate ID for identifying this item in the room database.
 * @param messageThreadId Message Thread Id that this reshare recipient is a companion for
 * @param contact Information about the recipient.
 * @param identityId Identity ID for the reshare recipient
 */
@Entity(tableName = "outbound_reshare_recipients")
class OutboundReshareRecipient(
    @PrimaryKey
    private val id: Int,

    @ColumnInfo(name = "thread_id")
    private val messageThreadId: Int,

    @Embedded
    private val contact: OutboundReshareRecipientContact,

    @ColumnInfo(name = "identity_id")
    private val identityId: Int?
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OutboundReshareRecipient) return false

        if (id != other.id) return false
        if (messageThreadId != other.messageThreadId) return false
        if (contact != other.contact) return false
        if (identityId != other.identityId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + messageThreadId
        result = 31 * result + contact.hashCode()
        result = 31 * result + (identityId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OutboundReshareRecipient(id=$id, messageThreadId=$messageThreadId, contact=$contact, " +
            "identityId=$identityId)"
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OutboundReshareRecipient> {
            override fun createFromParcel(parcel: Parcel): OutboundReshareRecipient {
                // The middle section goes to the contact's CREATOR, which must consume exactly
                // what contact.writeToParcel wrote, or the identity flag that follows is read from
                // the wrong position.
                return OutboundReshareRecipient(
                    parcel.readInt(),
                    parcel.readInt(),
                    OutboundReshareRecipientContact.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<OutboundReshareRecipient?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(id)
        writeInt(messageThreadId)
        // The contact is written inline with flags 0 rather than through writeParcelable, so no
        // class name is written before it.
        contact.writeToParcel(dest, 0)
        // A null identity id writes only 0, while a value such as 7 writes 1 then 7, matching the
        // check in createFromParcel.
        identityId?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        Unit
    }
}
