/*
 * An immutable record of a keyed view with its mode, selected flag, time and title. It is
 * converted to JSON by the Moshi adapter and to parcels by the hand-written writeToParcel and
 * CREATOR, which must read the fields in the order they are written.
 */
package com.obnevio.verse.datalayer.model.note

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TableView(val key: String, val mode: TableViewMode, val selected: Boolean, val time: String, val title: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // The mode writes its own enum name at this position, so createFromParcel must call
        // TableViewMode's creator at the same position.
        mode.writeToParcel(parcel, flags)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(time)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TableView> {
        override fun createFromParcel(parcel: Parcel): TableView {
            // The !! on each readString throws if a null string was stored.
            return TableView(
                parcel.readString()!!,
                TableViewMode.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TableView?> {
            return arrayOfNulls(size)
        }
    }
}
