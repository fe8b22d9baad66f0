package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.OutboundThreadContactConverters
import com.evernote.android.room.embedded.OutboundReshareRecipientContact
import com.evernote.android.room.types.failure.ThreadContactFailType

/**
 * Entity for holding information about the thread contacts that an outbound message thread is being sent
 * to.
 *
 * @param id Surrogate ID for identifying this individual thread contact in the room database
 * @param threadId FK for the outbound message thread database ID of the thread this contact belongs to.
 * @param contact Information about the thread contact.
 * @param failType Type of failure experienced by this contact record
 */
@Entity(tableName = "outbound_thread_contacts")
@TypeConverters(OutboundThreadContactConverters::class)
class OutboundThreadContact(
    @PrimaryKey
    private val id: Int,

    @ColumnInfo(name = "outbound_thread_id")
    private val threadId: Int,

    @Embedded
    private val contact: OutboundReshareRecipientContact,

    @ColumnInfo(name = "fail_type")
    private val failType: ThreadContactFailType
) : Parcelable {

    /**
     * The embedded contact and the failure type both count, so the same contact with another
     * failType is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OutboundThreadContact) return false

        if (id != other.id) return false
        if (threadId != other.threadId) return false
        if (contact != other.contact) return false
        if (failType != other.failType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + threadId
        result = 31 * result + contact.hashCode()
        result = 31 * result + failType.hashCode()
        return result
    }

    override fun toString(): String =
        "OutboundThreadContact(id=$id, threadId=$threadId, contact=$contact, failType=$failType)"

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OutboundThreadContact> {
            override fun createFromParcel(parcel: Parcel): OutboundThreadContact {
                // Reads id, thread id, inline contact and failure name in write order; valueOf
                // throws if the name is absent or unknown.
                return OutboundThreadContact(
                    parcel.readInt(),
                    parcel.readInt(),
                    OutboundReshareRecipientContact.CREATOR.createFromParcel(parcel),
                    ThreadContactFailType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<OutboundThreadContact?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The contact is written inline before the fail type, and the reader depends on this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(id)
        writeInt(threadId)
        // Passes 0 as flags because nothing here is a return value.
        contact.writeToParcel(parcel, 0)
        writeString(failType.name)
        Unit
    }
}
