/*
 * Maps one row of the messages table, identified by message id together with thread id, and
 * parcels it for passing between Android components. writeToParcel writes the ids, the send time
 * and the body, then the optional received time, the reshare flag and the optional event id;
 * MessageCreator.createFromParcel must read them back in that exact order. Each optional number is
 * preceded by an int flag, so skipping or misreading one flag shifts every later field. equals and
 * hashCode cover all eight columns.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * With a composite key, a message id need only be unique within its thread; two rows may share
 * message_id when their thread ids differ.
 */
@Entity(tableName = "messages",
     primaryKeys = [ "message_id", "message_thread_id" ] )
class Message(@ColumnInfo(name = "message_id") private val id: Int,
              @ColumnInfo(name = "message_thread_id") private val messageThreadId: Int,
              @ColumnInfo(name = "sender_id") private val senderId: Int,
              @ColumnInfo(name = "sent_at") private val sentAtTimestamp: Long,
              @ColumnInfo(name = "message_body") private val body: String?,
              @ColumnInfo(name = "received_at") private val receivedAtTimestamp: Long?,
              @ColumnInfo(name = "reshare_message") private val isReshareMessage: Boolean,
              @ColumnInfo(name = "event_id") private val eventId: Int?) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(id)
    dest.writeInt(messageThreadId)
    dest.writeInt(senderId)
    dest.writeLong(sentAtTimestamp)
    // Parcel.writeString accepts null and readString returns it, so body needs no presence flag,
    // unlike the nullable numbers.
    dest.writeString(body)
    // nullable values: presence flag, then the value when present
    receivedAtTimestamp.let {
      if (it != null) {
        dest.writeInt(1)
        dest.writeLong(it)
      } else {
        dest.writeInt(0)
      }
    }
    dest.writeInt(if (isReshareMessage) { 1 } else { 0 })
    eventId.let {
      if (it != null) {
        dest.writeInt(1)
        dest.writeInt(it)
      } else {
        dest.writeInt(0)
      }
    }
  }

  override fun equals(other: Any?): Boolean =
       this === other ||
            (other is Message &&
                 id == other.id &&
                 messageThreadId == other.messageThreadId &&
                 senderId == other.senderId &&
                 sentAtTimestamp == other.sentAtTimestamp &&
                 body == other.body &&
                 receivedAtTimestamp == other.receivedAtTimestamp &&
                 isReshareMessage == other.isReshareMessage &&
                 eventId == other.eventId)

  override fun hashCode(): Int {
    var result = id
        result = 31 * result + messageThreadId
        result = 31 * result + senderId
        // Long.hashCode folds the high and low 32 bits together, so timestamps beyond the Int
        // range still change the hash.
        result = 31 * result + sentAtTimestamp.hashCode()
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (receivedAtTimestamp?.hashCode() ?: 0)
        result = 31 * result + if (isReshareMessage) 1 else 0
    return 31 * result + (eventId?.hashCode() ?: 0)
  }

  override fun toString() = "Message(id=$id, " +
      "messageThreadId=$messageThreadId, " +
      "senderId=$senderId, " +
      "sentAtTimestamp=$sentAtTimestamp, " +
      "body=$body, " +
      "receivedAtTimestamp=$receivedAtTimestamp, " +
      "isReshareMessage=$isReshareMessage, " +
      "eventId=$eventId" +
      ")"

  class MessageCreator : Parcelable.Creator<Message> {
    override fun createFromParcel(source: Parcel) =
        Message(source.readInt(),
              source.readInt(),
              source.readInt(),
              source.readLong(),
              source.readString(),
              if (source.readInt() != 0) {
                source.readLong()
              } else {
                null
              },
              source.readInt() != 0,
              if (source.readInt() != 0) {
                source.readInt()
              } else {
                null
              })

    override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Message> = MessageCreator()
  }
}
