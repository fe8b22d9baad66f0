/*
 * Models one calendar day with its tasks, festival label, holiday and workday flags, and mutable
 * curMonth and curDay values, and makes it Parcelable. Equality and hashing use only year, month
 * and day, so items for the same date match whatever their tasks or flags. writeToParcel and
 * ParcelCreator must keep the same field order.
 */
package com.obnevio.task.calendar.common

import android.os.Parcel
import android.os.Parcelable
import com.evernote.task.model.Task

data class DayItem(
        val year: Int,
        val month: Int,
        val day: Int,
        val tasks: MutableList<Task>,
        val festival: String,
        val isHoliday: Boolean,
        val isWorkday: Boolean,
        var curMonth: Int,
        var curDay: Int
) : Parcelable {
    companion object {
        const val BEFORE = -1
        const val CURRENT = 0
        const val AFTER = 1

        @JvmField
        val CREATOR: Parcelable.Creator<DayItem> = ParcelCreator()
    }

    /**
     * Empty item: date fields zero, an empty task list and festival, and both flags false.
     */
    constructor() : this(0, 0, 0, ArrayList(), "", false, false, 0, 0)

    /**
     * Built anew on each access, as a new list of the tasks whose isTaskFinished is false, so
     * editing it leaves tasks unchanged.
     */
    val unfinishedTasks: MutableList<Task> get() {
        val todoTasks = ArrayList<Task>()
        for (t in tasks) {
            if (!t.isTaskFinished) {
                todoTasks.add(t)
            }
        }
        return todoTasks
    }

    // Two items are equal when they denote the same date.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and objects of any other class before the cast.
        if (javaClass != other?.javaClass) return false
        val that = other as DayItem
        if (year != that.year) return false
        if (month != that.month) return false
        if (day != that.day) return false
        return true
    }

    override fun hashCode(): Int {
        // Same fields as equals, so equal items hash equal; for example year 1, month 2, day 3
        // gives (1*31+2)*31+3 = 1026.
        var result = year
        result = 31 * result + month
        result = 31 * result + day
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "DayItem(year=$year, month=$month, day=$day, task=$tasks, festival=$festival, holiday=$isHoliday, workday=$isWorkday, curMonth=$curMonth, curDay=$curDay)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
        // The count goes first so the reader knows how many serialized tasks follow.
        parcel.writeInt(tasks.size)
        for (t in tasks) {
            parcel.writeSerializable(t)
        }
        parcel.writeString(festival)
        // Booleans are written as 1 or 0 ints and read back as nonzero checks.
        parcel.writeInt(if (isHoliday) 1 else 0)
        parcel.writeInt(if (isWorkday) 1 else 0)
        parcel.writeInt(curMonth)
        parcel.writeInt(curDay)
    }

    class ParcelCreator : Parcelable.Creator<DayItem> {
        override fun createFromParcel(parcel: Parcel): DayItem {
            // Arguments are evaluated in order and match the write order: three date ints, task
            // count and tasks, festival, two flags, curMonth, then curDay.
            return DayItem(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.run {
                        val size = readInt()
                        // The list is pre-sized to the count, and each entry is cast back to Task.
                        ArrayList<Task>(size).apply {
                            for (i in 0 until size) {
                                this += readSerializable() as Task
                            }
                        }
                    },
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DayItem?> {
            return arrayOfNulls(size)
        }
    }
}
