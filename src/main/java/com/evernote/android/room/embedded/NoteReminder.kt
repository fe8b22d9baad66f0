/*
 * Holds a note's reminder, completion and due timestamps, each nullable and stored in the
 * task_date, task_complete_date and task_due_date columns. Each timestamp is parcelled as an int
 * flag, then the long only when the flag is 1, so absent values take only the flag's space.
 */
package com.evernote.android.room.embedded

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore

/**
 * Represents a note's reminder dates.
 */
data class NoteReminder(

    @ColumnInfo(name = "task_date")
    val timestamp: Long?,

    @ColumnInfo(name = "task_complete_date")
    val completeTimestamp: Long?,

    @ColumnInfo(name = "task_due_date")
    val dueTimestamp: Long?
) : Parcelable {

    /**
     * Ignored by Room, which builds instances through the primary constructor; this one yields a
     * reminder with all three timestamps null.
     */
    @Ignore constructor() : this(null, null, null)

    /**
     * For example, timestamp 10, no completion and due 20 write 1, 10, 0, 1, 20.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (timestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(timestamp)
        } else {
            parcel.writeInt(0)
        }
        if (completeTimestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(completeTimestamp)
        } else {
            parcel.writeInt(0)
        }
        if (dueTimestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(dueTimestamp)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<NoteReminder> = object : Parcelable.Creator<NoteReminder> {

            override fun newArray(size: Int): Array<NoteReminder?> = arrayOfNulls(size)

            // The three flag-and-value reads must match the write order exactly, or later fields
            // would be read from the wrong position.
            override fun createFromParcel(source: Parcel): NoteReminder = NoteReminder(
                if (source.readInt() != 0) source.readLong() else null,
                if (source.readInt() != 0) source.readLong() else null,
                if (source.readInt() != 0) source.readLong() else null
            )
        }
    }
}
