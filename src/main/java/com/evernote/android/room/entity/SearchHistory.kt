package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_history")
data class SearchHistory(
        @ColumnInfo(name = "_id")
        @PrimaryKey(autoGenerate = true)
        val id: Int,
        val query: String,
        @ColumnInfo(name = "updated")
        val updatedDate: Long?,
        @ColumnInfo(name = "is_business")
        val isBusiness: Boolean?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchHistory> = SearchHistoryCreator()
    }

    /**
     * Each nullable field is preceded by a presence int, which is read before the value itself.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(query)
        // An updatedDate of 1700 writes 1 and then 1700 as a long; null writes only 0.
        if (updatedDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedDate)
        } else {
            parcel.writeInt(0)
        }
        // A nullable Boolean takes two ints: false gives 1 then 0, true gives 1 then 1, and null
        // gives just 0.
        if (isBusiness != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isBusiness) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class SearchHistoryCreator : Parcelable.Creator<SearchHistory> {
        override fun createFromParcel(parcel: Parcel): SearchHistory = SearchHistory(parcel)

        override fun newArray(size: Int): Array<SearchHistory?> = arrayOfNulls(size)
    }
}
