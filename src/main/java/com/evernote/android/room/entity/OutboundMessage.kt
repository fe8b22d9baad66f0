/*
 * Stores an outgoing message as a row of the outbound_messages table, along with its send attempt
 * count, the time of the last attempt and its failure type, and makes it Parcelable. The private
 * Parcel constructor reads back exactly what writeToParcel writes, field by field and in the same
 * order. OutboundMessageCreator, exposed as CREATOR, sends Android's unparceling through that
 * constructor.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.OutboundMessageTypeConverter
import com.evernote.android.room.types.enums.OutboundFailType

/**
 * An outgoing message together with the state of its send attempts
 */
@Entity(
    tableName = "outbound_messages"
)
@TypeConverters(OutboundMessageTypeConverter::class)
data class OutboundMessage(
    @PrimaryKey
    val id: Int,

    @ColumnInfo(name = "destination_message_thread_id")
    val destinationMessageThreadId: Int?,

    @ColumnInfo(name = "outbound_message_thread_id")
    val outboundMessageThreadId: Int?,

    @ColumnInfo(name = "sent_at")
    val createdTimestamp: Long,

    @ColumnInfo(name = "message_body")
    val messageBody: String?,

    @ColumnInfo(name = "send_attempt_count")
    val sendAttemptCount: Int,

    @ColumnInfo(name = "last_send_attempt")
    val lastSendAttemptTimestamp: Long,

    @ColumnInfo(name = "event_id")
    val eventId: Int?,

    @ColumnInfo(name = "fail_type")
    val failType: OutboundFailType,

    @ColumnInfo(name = "reshare_message")
    val isReshareMessage: Boolean
): Parcelable {
    /**
     * Each nullable Int is preceded by a flag int, so this reader consumes a flag and then reads a
     * value only when the flag is non-zero. For example, destinationMessageThreadId = 7 arrives as
     * 1, 7, and null arrives as a lone 0.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        if(source.readInt() != 0) source.readInt() else null,
        if(source.readInt() != 0) source.readInt() else null,
        source.readLong(),
        source.readString(),
        source.readInt(),
        source.readLong(),
        if(source.readInt() != 0) source.readInt() else null,
        OutboundFailType.valueOf(source.readString()!!),
        source.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeInt(id)
            // The flag is written before the value so the reader knows whether a second int
            // follows.
            if(destinationMessageThreadId != null) {
                writeInt(1)
                writeInt(destinationMessageThreadId)
            } else {
                writeInt(0)
            }

            if(outboundMessageThreadId != null) {
                writeInt(1)
                writeInt(outboundMessageThreadId)
            } else {
                writeInt(0)
            }

            writeLong(createdTimestamp)
            writeString(messageBody)
            writeInt(sendAttemptCount)
            writeLong(lastSendAttemptTimestamp)

            if(eventId != null) {
                writeInt(1)
                writeInt(eventId)
            } else {
                writeInt(0)
            }

            // The enum is sent by its constant name. On the reading side, valueOf throws
            // IllegalArgumentException if no constant has that name.
            writeString(failType.name)
            // The Boolean is written as 1 or 0, which matches the != 0 test in the reader.
            writeInt((if(isReshareMessage) 1 else 0))
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OutboundMessage> = OutboundMessageCreator()
    }

    class OutboundMessageCreator : Parcelable.Creator<OutboundMessage> {
        override fun createFromParcel(source: Parcel) = OutboundMessage(source)

        override fun newArray(size: Int): Array<OutboundMessage?> = arrayOfNulls(size)
    }
}
