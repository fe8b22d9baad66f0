/*
 * Pairs a title with an integer position and passes the pair through Android parcels, writing the
 * title and then the position, and reading them back in that order.
 */
package com.obnevio.task.list.model

import android.os.Parcel
import android.os.Parcelable

data class TaskCustomRepeatItem(
  val title: String,
  val position: Int
) : Parcelable {
  /**
   * A null title read back throws at the !! check.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readInt()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeInt(position)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<TaskCustomRepeatItem> {
    override fun createFromParcel(parcel: Parcel): TaskCustomRepeatItem {
      return TaskCustomRepeatItem(parcel)
    }

    override fun newArray(size: Int): Array<TaskCustomRepeatItem?> {
      return arrayOfNulls(size)
    }
  }
}
