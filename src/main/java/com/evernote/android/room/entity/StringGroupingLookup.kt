/*
 * Maps a row of table string_grouping_lookup, keyed by start_char, to an object that can also
 * travel through a Parcel. writeToParcel writes both strings in an order that
 * StringGroupingLookupCreator reads back.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "string_grouping_lookup")
data class StringGroupingLookup(

    @PrimaryKey
    @ColumnInfo(name = "start_char")
    private val startCharacter: String,

    @ColumnInfo(name = "group_char")
    private val groupCharacter: String?

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startCharacter)
        parcel.writeString(groupCharacter)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StringGroupingLookup> = StringGroupingLookupCreator()
    }
}
