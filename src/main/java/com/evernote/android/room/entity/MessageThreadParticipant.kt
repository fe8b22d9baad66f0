/*
 * Links one message thread to one participant identity as a row of message_thread_participants,
 * and is also Parcelable. The composite key makes each thread-and-participant pair unique, and the
 * identityId property is stored in the participant_id column. The parcel holds the thread id and
 * then the identity id, and createFromParcel reads them back in that order.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "message_thread_participants",
    primaryKeys = ["message_thread_id", "participant_id"]
)
class MessageThreadParticipant(
    @ColumnInfo(name = "message_thread_id") private val messageThreadId: Int,
    @ColumnInfo(name = "participant_id") private val identityId: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(messageThreadId)
        parcel.writeInt(identityId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageThreadParticipant> {
            override fun createFromParcel(parcel: Parcel): MessageThreadParticipant {
                return MessageThreadParticipant(
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<MessageThreadParticipant?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageThreadParticipant) return false

        if (messageThreadId != other.messageThreadId) return false
        if (identityId != other.identityId) return false

        return true
    }

    /**
     * Combines the two ids so that thread 2 with identity 7 hashes to 31 * 2 + 7 = 69, while
     * swapping them gives 31 * 7 + 2 = 219.
     */
    override fun hashCode(): Int {
        var result = messageThreadId
        result = 31 * result + identityId
        return result
    }

    override fun toString(): String {
        return "MessageThreadParticipant(messageThreadId=$messageThreadId, identityId=$identityId)"
    }
}
