/*
 * Stores one row of the search_results table, linking a guid to a search definition id, and lets
 * that row travel as a Parcelable. writeToParcel and SearchResultCreator must agree on field
 * order: id, then search definition id, then guid.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_results")
data class SearchResult(
        @ColumnInfo(name = "_id")
        @PrimaryKey(autoGenerate = true)
        private val id: Int,
        @ColumnInfo(name = "search_def_id")
        private val searchDefinitionId: Int,
        private val guid: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeInt(searchDefinitionId)
        writeString(guid)
    }

    class SearchResultCreator : Parcelable.Creator<SearchResult> {
        /**
         * Reads the fields in the order writeToParcel writes them; a null guid in the parcel
         * throws here, because guid is non-null.
         */
        override fun createFromParcel(source: Parcel) = SearchResult(
                source.readInt(),
                source.readInt(),
                source.readString()!!)

        override fun newArray(size: Int): Array<SearchResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResult> = SearchResultCreator()
    }
}
