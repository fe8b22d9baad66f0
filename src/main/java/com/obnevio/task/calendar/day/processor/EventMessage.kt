/*
 * Carries one calendar event interaction as a Parcelable: a view type, the event's identity and
 * flags, a touch point and two millisecond times plus one extra long. writeToParcel and
 * ParcelCreator.createFromParcel must keep the same field order and types. equals and hashCode
 * both cover all eleven fields, so equal messages hash alike.
 */
package com.obnevio.task.calendar.day.processor

import android.os.Parcel
import android.os.Parcelable
import com.obnevio.task.calendar.common.CalendarViewType

class EventMessage(

    var viewType: Int = CalendarViewType.DAY.value,

    var eventType: Long,

    var id: Long = -1L,

    var guid: String = "",

    var isSysCal: Boolean = false,

    var isFinished: Boolean = false,

    var x: Int,

    var y: Int,

    /**
     * 毫秒
     */
    var selectedTimeMillis: Long,

    /**
     * 毫秒
     */
    var startTimeMillis: Long,

    var extraLong: Long

) : Parcelable {

    /**
     * No-arg form for callers that fill fields afterwards: DAY view type, id -1, empty guid, both
     * flags false and every number 0.
     */
    constructor() : this(CalendarViewType.DAY.value, 0L, -1L, "", false, false, 0, 0, 0, 0, 0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is EventMessage) {
            if (viewType != other.viewType) return false
            if (eventType != other.eventType) return false
            if (id != other.id) return false
            if (guid != other.guid) return false
            if (isSysCal != other.isSysCal) return false
            if (isFinished != other.isFinished) return false
            if (x != other.x) return false
            if (y != other.y) return false
            if (selectedTimeMillis != other.selectedTimeMillis) return false
            if (startTimeMillis != other.startTimeMillis) return false
            if (extraLong != other.extraLong) return false
            return true
        }
        return false
    }

     /**
      * Uses the usual 31-multiplier mix over the same fields equals checks, with booleans folded
      * in as 1 or 0. Keep both methods in step when adding a field.
      */
     override fun hashCode(): Int {
        var result = viewType
        result = 31 * result + eventType.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + (if (isSysCal) 1 else 0)
        result = 31 * result + (if (isFinished) 1 else 0)
        result = 31 * result + x
        result = 31 * result + y
        result = 31 * result + selectedTimeMillis.hashCode()
        result = 31 * result + startTimeMillis.hashCode()
        result = 31 * result + extraLong.hashCode()
        return result
    }

    override fun toString(): String = "EventMessage(viewType=$viewType, eventType=$eventType, id=$id, " +
        "guid=$guid, isSysCal=$isSysCal, isFinished=$isFinished, x=$x, y=$y, selectedTimeMillis=$selectedTimeMillis" +
        ", startTimeMillis=$startTimeMillis, extraLong=$extraLong)"

    override fun describeContents(): Int = 0

    /**
     * Booleans go out as 1 or 0 ints. createFromParcel reads values back in this order, so adding
     * or moving a field must change both methods.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(viewType)
        writeLong(eventType)
        writeLong(id)
        writeString(guid)
        writeInt(if (isSysCal) 1 else 0)
        writeInt(if (isFinished) 1 else 0)
        writeInt(x)
        writeInt(y)
        writeLong(selectedTimeMillis)
        writeLong(startTimeMillis)
        writeLong(extraLong)
        Unit
    }

    class ParcelCreator: Parcelable.Creator<EventMessage> {
        override fun createFromParcel(source: Parcel): EventMessage = source.run {
            // Reads in writeToParcel's order, and any nonzero int becomes true. The cast expects a
            // non-null guid, which holds for parcels written here because guid is non-nullable.
            EventMessage(
                readInt(),
                readLong(),
                readLong(),
                readString() as String,
                readInt() != 0,
                readInt() != 0,
                readInt(),
                readInt(),
                readLong(),
                readLong(),
                readLong()
            )
        }

        override fun newArray(size: Int): Array<out EventMessage?> = arrayOfNulls(size)
    }

    /**
     * Named CREATOR so the companion instance is published as the static CREATOR field that the
     * Parcelable framework looks up. It forwards both methods to a ParcelCreator.
     */
    companion object CREATOR : Parcelable.Creator<EventMessage> by ParcelCreator()
}
