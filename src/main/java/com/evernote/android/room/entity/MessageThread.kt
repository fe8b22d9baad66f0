/*
 * Represents one row of the message_threads table for Room, and lets the same object travel
 * between Android components as a Parcelable. Room maps each constructor property to a column,
 * with message_thread_id as the primary key. writeToParcel and CREATOR.createFromParcel share one
 * fixed field order, so adding, removing or reordering a field means changing both together.
 * equals and hashCode compare all eleven properties, so two instances holding the same values are
 * equal.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index speeds lookups of threads by original_outbound_thread_id. It is not unique, so several
 * threads may share one value, and the column may hold null.
 */
@Entity(tableName = "message_threads", indices = [Index("original_outbound_thread_id")])
class MessageThread(

    @ColumnInfo(name = "message_thread_id")
    @PrimaryKey
    private val id: Int,

    private val snippet: String?,

    @ColumnInfo(name = "max_message_id")
    private val maxMessageId: Int?,

    @ColumnInfo(name = "last_read_message_id")
    private val lastReadMessageId: Int?,

    @ColumnInfo(name = "max_deleted_message_id")
    private val maxDeletedMessageId: Int?,

    @ColumnInfo(name = "local_last_read_message_id")
    private val localLastReadMessageId: Int?,

    @ColumnInfo(name = "local_max_deleted_message_id")
    private val localMaxDeletedMessageId: Int?,

    private val name: String?,

    @ColumnInfo(name = "group_thread")
    private val isGroupThread: Boolean,

    @ColumnInfo(name = "event_id")
    private val eventId: Int?,

    @ColumnInfo(name = "original_outbound_thread_id")
    private val originalOutboundThreadId: Int?

) : Parcelable {

    /**
     * Each nullable Int is written as a presence flag, followed by the value only when it is
     * present: maxMessageId = 42 writes 1 then 42, while null writes a lone 0. This order must
     * match the reads in createFromParcel exactly, or every later field is read from the wrong
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // writeString accepts null and readString returns it, so the nullable strings need no
        // separate flag.
        parcel.writeString(snippet)
        if (maxMessageId != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxMessageId)
        } else {
            parcel.writeInt(0)
        }
        if (lastReadMessageId != null) {
            parcel.writeInt(1)
            parcel.writeInt(lastReadMessageId)
        } else {
            parcel.writeInt(0)
        }
        if (maxDeletedMessageId != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxDeletedMessageId)
        } else {
            parcel.writeInt(0)
        }
        if (localLastReadMessageId != null) {
            parcel.writeInt(1)
            parcel.writeInt(localLastReadMessageId)
        } else {
            parcel.writeInt(0)
        }
        if (localMaxDeletedMessageId != null) {
            parcel.writeInt(1)
            parcel.writeInt(localMaxDeletedMessageId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        // The flag is stored as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (isGroupThread) 1 else 0)
        if (eventId != null) {
            parcel.writeInt(1)
            parcel.writeInt(eventId)
        } else {
            parcel.writeInt(0)
        }
        if (originalOutboundThreadId != null) {
            parcel.writeInt(1)
            parcel.writeInt(originalOutboundThreadId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageThread> {
            // Arguments are evaluated left to right, so the reads consume the parcel in the order
            // writeToParcel wrote it. Each let reads the flag first and takes the next int only
            // when the flag is nonzero, which keeps the position aligned for the next field.
            override fun createFromParcel(parcel: Parcel): MessageThread {
                return MessageThread(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null }
                )
            }

            override fun newArray(size: Int): Array<MessageThread?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Nullable fields compare with ==, so two nulls count as equal and a null never equals a set
     * value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageThread) return false

        if (id != other.id) return false
        if (snippet != other.snippet) return false
        if (maxMessageId != other.maxMessageId) return false
        if (lastReadMessageId != other.lastReadMessageId) return false
        if (maxDeletedMessageId != other.maxDeletedMessageId) return false
        if (localLastReadMessageId != other.localLastReadMessageId) return false
        if (localMaxDeletedMessageId != other.localMaxDeletedMessageId) return false
        if (name != other.name) return false
        if (isGroupThread != other.isGroupThread) return false
        if (eventId != other.eventId) return false
        if (originalOutboundThreadId != other.originalOutboundThreadId) return false

        return true
    }

    /**
     * Folds each field in the same order equals checks them, using 0 for null and 1 or 0 for the
     * flag, so equal objects get equal hashes. For example, id 5 with a null snippet gives 31 * 5
     * + 0 = 155 after the second step.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (snippet?.hashCode() ?: 0)
        result = 31 * result + (maxMessageId?.hashCode() ?: 0)
        result = 31 * result + (lastReadMessageId?.hashCode() ?: 0)
        result = 31 * result + (maxDeletedMessageId?.hashCode() ?: 0)
        result = 31 * result + (localLastReadMessageId?.hashCode() ?: 0)
        result = 31 * result + (localMaxDeletedMessageId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (if (isGroupThread) 1 else 0)
        result = 31 * result + (eventId?.hashCode() ?: 0)
        result = 31 * result + (originalOutboundThreadId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MessageThread(id=$id, snippet=$snippet, maxMessageId=$maxMessageId, lastReadMessageId=$lastReadMessageId, maxDeletedMessageId=$maxDeletedMessageId, localLastReadMessageId=$localLastReadMessageId, localMaxDeletedMessageId=$localMaxDeletedMessageId, name=$name, isGroupThread=$isGroupThread, eventId=$eventId, originalOutboundThreadId=$originalOutboundThreadId)"
    }
}
