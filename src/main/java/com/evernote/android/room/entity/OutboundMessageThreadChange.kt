package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.OutboundMessageThreadChangeConverters
import com.evernote.thrift.messages.ThreadChangeType

/**
 * Entity class for holding a single change to a message thread property
 *
 * @param id ID for this individual change
 * @param changeType Information about what type of change this is
 * @param destinationId Thread ID of the thread that the change is operating upon
 * @param outboundId Companion ID of the created thread being changed
 * @param stringValue value of this change as a string
 * @param createdTimestamp timestamp for this change
 * @param eventId Optional event id for this change
 * @param identityId ID of the identity that this change is intended for
 */
@Entity(tableName = "outbound_message_thread_changes")
@TypeConverters(OutboundMessageThreadChangeConverters::class)
class OutboundMessageThreadChange(
    @PrimaryKey
    private val id: Int,

    @ColumnInfo(name = "change_type")
    private val changeType: ThreadChangeType?,

    @ColumnInfo(name = "destination_message_thread_id")
    private val destinationId: Int?,

    @ColumnInfo(name = "outbound_message_thread_id")
    private val outboundId: Int?,

    @ColumnInfo(name = "string_value")
    private val stringValue: String?,

    @ColumnInfo(name = "sent_at")
    private val createdTimestamp: Long?,

    @ColumnInfo(name = "event_id")
    private val eventId: Int?,

    @ColumnInfo(name = "identity_id")
    private val identityId: Int?
) : Parcelable {
    /**
     * Every column, nullable ones included, must match; two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OutboundMessageThreadChange) return false

        if (id != other.id) return false
        if (changeType != other.changeType) return false
        if (destinationId != other.destinationId) return false
        if (outboundId != other.outboundId) return false
        if (stringValue != other.stringValue) return false
        if (createdTimestamp != other.createdTimestamp) return false
        if (eventId != other.eventId) return false
        if (identityId != other.identityId) return false

        return true
    }

    /**
     * Null fields add 0, so a change with all nullable fields null hashes from its id alone.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (changeType?.hashCode() ?: 0)
        result = 31 * result + (destinationId?.hashCode() ?: 0)
        result = 31 * result + (outboundId?.hashCode() ?: 0)
        result = 31 * result + (stringValue?.hashCode() ?: 0)
        result = 31 * result + (createdTimestamp?.hashCode() ?: 0)
        result = 31 * result + (eventId?.hashCode() ?: 0)
        result = 31 * result + (identityId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OutboundMessageThreadChange(id=$id, changeType=$changeType, destinationId=$destinationId, " +
            "outboundId=$outboundId, stringValue=$stringValue, createdTimestamp=$createdTimestamp, " +
            "eventId=$eventId, identityId=$identityId)"
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OutboundMessageThreadChange> {
            override fun createFromParcel(parcel: Parcel): OutboundMessageThreadChange {
                // Each nullable field is read as a flag int first and the value only when the flag
                // is nonzero, mirroring writeToParcel; dropping a flag check misaligns everything
                // after it.
                return OutboundMessageThreadChange(
                    parcel.readInt(),
                    parcel.readInt().takeIf { it != 0 }?.let { ThreadChangeType.valueOf(parcel.readString()!!) },
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<OutboundMessageThreadChange?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    // Nullable values are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // Order must match createFromParcel exactly.
        writeInt(id)
        // The type goes by enum name behind a presence flag, so a null type writes no string and a
        // renamed constant fails on read.
        changeType?.let { writeInt(1); writeString(it.name) } ?: writeInt(0)
        destinationId?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        outboundId?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        // Strings carry their own null marker, so no separate flag is written.
        writeString(stringValue)
        // The timestamp is a Long and is read back with readLong; writing it as an int would break
        // the next fields.
        createdTimestamp?.let { writeInt(1); writeLong(it) } ?: writeInt(0)
        eventId?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        identityId?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        Unit
    }
}
