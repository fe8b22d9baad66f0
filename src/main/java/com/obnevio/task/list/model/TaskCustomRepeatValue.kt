/*
 * Holds the mutable settings of a custom repeat: two skip flags, a date unit, an interval and a
 * list of day numbers. All of them are parcelled as plain ints. reset restores the constructor
 * defaults in place, so every holder of the same instance sees the change.
 */
package com.obnevio.task.list.model

import android.os.Parcel
import android.os.Parcelable

data class TaskCustomRepeatValue(
  var skipHolidays: Boolean = false,
  var skipWeekends: Boolean = false,
  var dateUnit: Int = 1,
  var interval: Int = 1,
  val days: MutableList<Int> = mutableListOf()
) : Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt(),
    parcel.readInt(),
    parcel.run {
      // The list is stored as a count followed by that many ints. For example, days [1, 3] is
      // written as 2, 1, 3.
      val size = parcel.readInt()
      val rt = mutableListOf<Int>()
      for (i in 0 until size) {
        rt.add(parcel.readInt())
      }
      rt
    }
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Booleans are written as 1 or 0 and read back by checking for nonzero.
    parcel.writeInt(if (skipHolidays) 1 else 0)
    parcel.writeInt(if (skipWeekends) 1 else 0)
    parcel.writeInt(dateUnit)
    parcel.writeInt(interval)
    parcel.writeInt(days.size)
    days.forEach {
      parcel.writeInt(it)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  fun reset() {
    skipHolidays = false
    skipWeekends = false
    dateUnit = 1
    interval = 1
    days.clear()
  }

  companion object CREATOR : Parcelable.Creator<TaskCustomRepeatValue> {
    override fun createFromParcel(parcel: Parcel): TaskCustomRepeatValue {
      return TaskCustomRepeatValue(parcel)
    }

    override fun newArray(size: Int): Array<TaskCustomRepeatValue?> {
      return arrayOfNulls(size)
    }
  }
}
