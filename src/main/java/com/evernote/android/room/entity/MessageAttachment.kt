/*
 * Maps one attachment row of message_attachments and moves it through a Parcel. Each row names a
 * message by the same message id and thread id pair that keys the messages table, and the
 * non-unique index on that pair serves lookups of a message's attachments. writeToParcel writes
 * the twelve fields in constructor order, storing the enum type by constant name and each Uri as a
 * nested Parcelable, and MessageAttachmentCreator reads them back in that order. equals and
 * hashCode compare all twelve fields.
 */
package com.evernote.android.room.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.ContactTypeConverter
import com.evernote.android.room.converter.OutboundMessageAttachmentConverters
import com.evernote.edam.messagestore.MessageAttachmentType as AttachmentType

@Entity(tableName = "message_attachments",
     indices = [Index(value = ["message_id", "message_thread_id"])])
@TypeConverters(OutboundMessageAttachmentConverters::class, ContactTypeConverter::class)
class MessageAttachment(@PrimaryKey private val id: Int,
                        private val guid: String?,
                        @ColumnInfo(name = "message_id") private val messageId: Int,
                        @ColumnInfo(name = "message_thread_id") private val messageThreadId: Int,
                        @ColumnInfo(name = "ordering") private val order: Int,
                        @ColumnInfo(name = "shard_id") private val shardId: String?,
                        private val type: AttachmentType,
                        private val title: String?,
                        @ColumnInfo(name = "user_id") private val userId: Int,
                        @ColumnInfo(name = "note_store_url") private val noteStoreUrl: Uri?,
                        @ColumnInfo(name = "web_prefix_url") private val webPrefixUrl: Uri?,
                        private val snippet: String?) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(id)
    dest.writeString(guid)
    dest.writeInt(messageId)
    dest.writeInt(messageThreadId)
    dest.writeInt(order)
    dest.writeString(shardId)
    // The enum travels by constant name; createFromParcel calls valueOf, which throws
    // IllegalArgumentException when the name matches no constant.
    dest.writeString(type.name)
    dest.writeString(title)
    dest.writeInt(userId)
    // writeParcelable records a null marker for a null Uri, so readParcelable later returns null;
    // otherwise the Uri writes itself with the same flags.
    dest.writeParcelable(noteStoreUrl, flags)
    dest.writeParcelable(webPrefixUrl, flags)
    dest.writeString(snippet)
  }

  override fun equals(other: Any?) =
       this === other ||
            (other is MessageAttachment &&
                 id == other.id &&
                 guid == other.guid &&
                 messageId == other.messageId &&
                 messageThreadId == other.messageThreadId &&
                 order == other.order &&
                 shardId == other.shardId &&
                 type == other.type &&
                 title == other.title &&
                 userId == other.userId &&
                 noteStoreUrl == other.noteStoreUrl &&
                 webPrefixUrl == other.webPrefixUrl &&
                 snippet == other.snippet)

  /**
   * Starting from id, each step multiplies by 31 and adds the next field's hash, so with id 1 and
   * guid null the value is 31 * 1 + 0 = 31 before messageId is added.
   */
  override fun hashCode(): Int {
    var result = id
        result = 31 * result + (guid?.hashCode() ?: 0)
        result = 31 * result + messageId
        result = 31 * result + messageThreadId
        result = 31 * result + order
        result = 31 * result + (shardId?.hashCode() ?: 0)
        // Enum hashCode is the identity hash, so this value is consistent within one process but
        // can differ between runs.
        result = 31 * result + type.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + userId
        result = 31 * result + (noteStoreUrl?.hashCode() ?: 0)
        result = 31 * result + (webPrefixUrl?.hashCode() ?: 0)
        return 31 * result + (snippet?.hashCode() ?: 0)
  }

  override fun toString() = "MessageAttachment(id=$id, " +
      "guid=$guid, " +
      "messageId=$messageId, " +
      "messageThreadId=$messageThreadId, " +
      "order=$order, " +
      "shardId=$shardId, " +
      "type=$type, " +
      "title=$title, " +
      "userId=$userId, " +
      "noteStoreUrl=$noteStoreUrl, " +
      "webPrefixUrl=$webPrefixUrl, " +
      "snippet=$snippet" +
      ")"

  class MessageAttachmentCreator : Parcelable.Creator<MessageAttachment> {
    /**
     * readParcelable needs a class loader to resolve the Parcelable class named in the parcel; the
     * entity's own loader is used for both Uri fields.
     */
    override fun createFromParcel(source: Parcel) = MessageAttachment(source.readInt(),
                                                                      source.readString(),
                                                                      source.readInt(),
                                                                      source.readInt(),
                                                                      source.readInt(),
                                                                      source.readString(),
                                                                      AttachmentType.valueOf(source.readString()),
                                                                      source.readString(),
                                                                      source.readInt(),
                                                                      source.readParcelable(MessageAttachment::class.java.classLoader),
                                                                      source.readParcelable(MessageAttachment::class.java.classLoader),
                                                                      source.readString())

    override fun newArray(size: Int): Array<MessageAttachment?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MessageAttachment> = MessageAttachmentCreator()
  }
}
