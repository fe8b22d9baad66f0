/*
 * Three view modes, each carrying a one-letter string code, parcelled by their enum name rather
 * than by that code.
 */
package com.obnevio.verse.datalayer.model.note

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TableViewMode(val value: String) : Parcelable {
  TABLE("t"),
  KANBAN("k"),
  CALENDAR("c");

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TableViewMode> = object : Parcelable.Creator<TableViewMode> {
      // Reads back the enum name that writeToParcel stored; valueOf throws if the name matches no
      // constant, for example after a constant is renamed.
      override fun createFromParcel(parcel: Parcel): TableViewMode = TableViewMode.valueOf(parcel.readString()!!)

      override fun newArray(size: Int): Array<TableViewMode?> = arrayOfNulls(size)
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
  }

  override fun describeContents(): Int {
    return 0
  }
}
