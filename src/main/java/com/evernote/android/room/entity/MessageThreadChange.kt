/*
 * Represents one recorded change to a message thread as a row of message_thread_changes, and
 * carries it across Android components as a Parcelable. The row is keyed by the pair of id and
 * message_thread_id, and changeType is stored through the converter class named on the entity.
 * writeToParcel and CREATOR.createFromParcel walk the eight properties in one shared order. Each
 * nullable number and the change type get a presence flag first, so the reader knows whether a
 * value follows.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.evernote.android.room.converter.OutboundMessageThreadChangeConverters
import com.evernote.thrift.messages.ThreadChangeType

/**
 * Because the key spans both columns, the same id may appear once per thread, and inserting a
 * second row with an existing pair conflicts.
 */
@Entity(
    tableName = "message_thread_changes",
    primaryKeys = ["id", "message_thread_id"]
)
@TypeConverters(OutboundMessageThreadChangeConverters::class)
class MessageThreadChange(

    private val id: Int,

    @ColumnInfo(name = "change_type")
    private val changeType: ThreadChangeType?,

    @ColumnInfo(name = "message_thread_id")
    private val threadId: Int,

    @ColumnInfo(name = "changed_by_user_id")
    private val changedByUserId: Int?,

    @ColumnInfo(name = "changed_at")
    private val changedAtTimestamp: Long?,

    @ColumnInfo(name = "event_id")
    private val eventId: Int?,

    @ColumnInfo(name = "string_value")
    private val stringValue: String?,

    @ColumnInfo(name = "identity_id")
    private val identityId: Int?

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The change type is written by its constant name behind a flag. createFromParcel turns
        // the name back with valueOf, which throws if no constant of that name exists.
        if (changeType != null) {
            parcel.writeInt(1)
            parcel.writeString(changeType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(threadId)
        if (changedByUserId != null) {
            parcel.writeInt(1)
            parcel.writeInt(changedByUserId)
        } else {
            parcel.writeInt(0)
        }
        // The timestamp uses an int flag but a long value, so a present timestamp takes an int and
        // a long, and the reader must call readLong, not readInt, for it.
        if (changedAtTimestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(changedAtTimestamp)
        } else {
            parcel.writeInt(0)
        }
        if (eventId != null) {
            parcel.writeInt(1)
            parcel.writeInt(eventId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(stringValue)
        if (identityId != null) {
            parcel.writeInt(1)
            parcel.writeInt(identityId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageThreadChange> {
            // Reads follow the write order. The !! relies on a nonzero change-type flag always
            // being followed by a name string, as writeToParcel writes it.
            override fun createFromParcel(parcel: Parcel): MessageThreadChange {
                return MessageThreadChange(
                    parcel.readInt(),
                    parcel.readInt().let { if (it != 0) ThreadChangeType.valueOf(parcel.readString()!!) else null },
                    parcel.readInt(),
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readInt().let { if (it != 0) parcel.readLong() else null },
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readString(),
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null }
                )
            }

            override fun newArray(size: Int): Array<MessageThreadChange?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageThreadChange) return false

        if (id != other.id) return false
        if (changeType != other.changeType) return false
        if (threadId != other.threadId) return false
        if (changedByUserId != other.changedByUserId) return false
        if (changedAtTimestamp != other.changedAtTimestamp) return false
        if (eventId != other.eventId) return false
        if (stringValue != other.stringValue) return false
        if (identityId != other.identityId) return false

        return true
    }

    /**
     * threadId cannot be null, so it is added directly; nullable fields add 0 when null, matching
     * the fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (changeType?.hashCode() ?: 0)
        result = 31 * result + threadId
        result = 31 * result + (changedByUserId?.hashCode() ?: 0)
        result = 31 * result + (changedAtTimestamp?.hashCode() ?: 0)
        result = 31 * result + (eventId?.hashCode() ?: 0)
        result = 31 * result + (stringValue?.hashCode() ?: 0)
        result = 31 * result + (identityId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MessageThreadChange(id=$id, changeType=$changeType, threadId=$threadId, changedByUserId=$changedByUserId, changedAtTimestamp=$changedAtTimestamp, eventId=$eventId, stringValue=$stringValue, identityId=$identityId)"
    }
}
