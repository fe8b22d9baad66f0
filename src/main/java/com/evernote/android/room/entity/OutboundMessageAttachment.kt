package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.OutboundMessageAttachmentConverters
import com.evernote.edam.messagestore.MessageAttachmentType as AttachmentType

/**
 * Entity for the attachments companion table to outbound message
 *
 * @param id App-generated ID for this attachment
 * @param guid GUID of this attachment, if one has been assigned
 * @param outboundMessageId ID of our outbound message object that this attachment belongs to
 * @param order position of this attachment within the list of attachments that it belongs to.
 * @param shardId shardId of the account that owns this attachment's resource.
 * @param type attachment type
 * @param title attachment title
 * @param snippet attachment snippet
 * @param privilege Privilege for the resource within this attachment
 * @param userId User ID for the resource within this attachment
 */
@Entity(tableName = "outbound_message_attachments")
@TypeConverters(OutboundMessageAttachmentConverters::class)
class OutboundMessageAttachment(
    @PrimaryKey(autoGenerate = true)
    private val id: Int,

    private val guid: String?,

    @ColumnInfo(name = "outbound_message_id")
    private val outboundMessageId: Int,

    @ColumnInfo(name = "ordering")
    private val order: Int,

    @ColumnInfo(name = "shard_id")
    private val shardId: String?,

    private val type: AttachmentType,

    private val title: String?,

    private val snippet: String?,

    private val privilege: Int?,

    @ColumnInfo(name = "user_id")
    private val userId: Int?
) : Parcelable {
    /**
     * Compares every persisted column, including the generated id, so an unsaved attachment (id 0)
     * never equals its saved copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OutboundMessageAttachment) return false

        if (id != other.id) return false
        if (guid != other.guid) return false
        if (outboundMessageId != other.outboundMessageId) return false
        if (order != other.order) return false
        if (shardId != other.shardId) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (snippet != other.snippet) return false
        if (privilege != other.privilege) return false
        if (userId != other.userId) return false

        return true
    }

    /**
     * Must hash exactly the fields equals compares; null nullable fields contribute 0, and the sum
     * may overflow and wrap, which is harmless.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (guid?.hashCode() ?: 0)
        result = 31 * result + outboundMessageId
        result = 31 * result + order
        result = 31 * result + (shardId?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (snippet?.hashCode() ?: 0)
        result = 31 * result + (privilege?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OutboundMessageAttachment(id=$id, guid=$guid, outboundMessageId=$outboundMessageId, " +
            "order=$order, shardId=$shardId, type=$type, title=$title, snippet=$snippet, " +
            "privilege=$privilege, userId=$userId)"
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OutboundMessageAttachment> {
            override fun createFromParcel(parcel: Parcel): OutboundMessageAttachment {
                // Arguments are read in the exact order writeToParcel writes them; reordering
                // either side shifts every later field.
                return OutboundMessageAttachment(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    AttachmentType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<OutboundMessageAttachment?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so no special contents flags are reported.
     */
    override fun describeContents(): Int = 0

    // Nullable values are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // Order here must match createFromParcel field by field.
        writeInt(id)
        writeString(guid)
        writeInt(outboundMessageId)
        writeInt(order)
        writeString(shardId)
        // The enum travels by name, so renaming an AttachmentType constant makes valueOf throw on
        // read; null is never written here because type is non-null.
        writeString(type.name)
        writeString(title)
        writeString(snippet)
        // Presence flag 1 then the value, or just 0, so a null privilege reads back as null
        // instead of 0.
        privilege?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        userId?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        Unit
    }
}
