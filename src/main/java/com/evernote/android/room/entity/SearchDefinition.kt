/*
 * Holds a search definition row in search_definitions, with its grammar, optional words,
 * SearchType, optional linked notebook guid, sync counter and business flag. It parcels those
 * seven fields in one fixed order.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.SearchDefinitionConverter
import com.evernote.android.room.types.search.SearchType

/**
 * _id uses autoGenerate, so inserting with id 0 lets SQLite assign the next row id.
 */
@Entity(tableName = "search_definitions")
@TypeConverters(SearchDefinitionConverter::class)
data class SearchDefinition(
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val grammar: String,
    val words: String?,
    val type: SearchType,
    @ColumnInfo(name = "linked_notebook_guid")
    val linkedNotebookGuid: String?,
    val usn: Int,
    @ColumnInfo(name = "is_business")
    val isBusiness: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Creator<SearchDefinition> = SearchDefinitionCreator()
    }

    /**
     * The id is parcelled too, so a copy keeps its database identity. type is read by enum name,
     * and valueOf throws on an unknown name.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            SearchType.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(grammar)
        parcel.writeString(words)
        parcel.writeString(type.name)
        parcel.writeString(linkedNotebookGuid)
        parcel.writeInt(usn)
        // The boolean is sent as 1 or 0, and on reading any non-zero value means true.
        parcel.writeInt(if (isBusiness) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class SearchDefinitionCreator : Creator<SearchDefinition> {
        override fun createFromParcel(parcel: Parcel): SearchDefinition = SearchDefinition(parcel)

        override fun newArray(size: Int): Array<SearchDefinition?> = arrayOfNulls(size)
    }
}
