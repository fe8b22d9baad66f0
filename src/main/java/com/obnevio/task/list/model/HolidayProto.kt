/*
 * Holds one holiday entry: a name, a festival label, and two lists of date strings for days off
 * and for working days. The four fields pass through Android parcels in one fixed order.
 */
package com.obnevio.task.list.model

import android.os.Parcel
import android.os.Parcelable

data class HolidayProto(
  val name: String = "",
  val festival: String = "",
  val holidays: List<String> = listOf(),
  val workDays: List<String> = listOf()
) : Parcelable {
  /**
   * Reads the fields in the same order writeToParcel writes them. A null string or list read here
   * throws at the !! check.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.createStringArrayList()!!,
    parcel.createStringArrayList()!!
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(festival)
    parcel.writeStringList(holidays)
    parcel.writeStringList(workDays)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<HolidayProto> {
    override fun createFromParcel(parcel: Parcel): HolidayProto {
      return HolidayProto(parcel)
    }

    override fun newArray(size: Int): Array<HolidayProto?> {
      return arrayOfNulls(size)
    }
  }
}
