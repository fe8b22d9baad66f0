/*
 * Describes one stored outbound message thread as a Room row, holding its generated id, whether it
 * is a group thread and its failure type, and lets the same object be passed through an Android
 * Parcel. Equality and hashing cover all three fields, so two instances match only when every
 * column matches. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order: id, then the group flag as an int, then the failure type by its name.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.OutboundMessageThreadConverters
import com.evernote.android.room.types.failure.MessageThreadFailType

/**
 * Entity for holding outbound messages companion to tracked message threads
 *
 * @param id App-generated id of this message.
 * @param isGroupThread whether or not this should be a group thread or an individual thread
 * @param failType Type of failure that has occurred for this thread.
 */
@Entity(tableName = "outbound_message_threads")
@TypeConverters(OutboundMessageThreadConverters::class)
class OutboundMessageThread(
    @PrimaryKey(autoGenerate = true)
    private val id: Int,

    @ColumnInfo(name = "group_thread")
    private val isGroupThread: Boolean,

    @ColumnInfo(name = "fail_type")
    private val failType: MessageThreadFailType
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OutboundMessageThread) return false

        if (id != other.id) return false
        if (isGroupThread != other.isGroupThread) return false
        if (failType != other.failType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // The flag adds 1 or 0, so for id 5 a group thread gives 31*5+1 = 156 before the failure
        // type is folded in.
        result = 31 * result + (if (isGroupThread) 1 else 0)
        result = 31 * result + failType.hashCode()
        return result
    }

    override fun toString(): String = "OutboundMessageThread(id=$id, isGroupThread=$isGroupThread, failType=$failType)"

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OutboundMessageThread> {
            override fun createFromParcel(parcel: Parcel): OutboundMessageThread {
                // Reads back in the order writeToParcel wrote; the failure type is looked up by
                // its written name, so a name that matches no constant fails here.
                return OutboundMessageThread(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    MessageThreadFailType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<OutboundMessageThread?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(if (isGroupThread) 1 else 0)
        parcel.writeString(failType.name)
    }
}
