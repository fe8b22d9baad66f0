/*
 * Represents a saved search row in saved_searches, holding its query text, QueryFormat, sync
 * counter and an embedded scope. It parcels the row by writing the fields in order and rebuilding
 * them in the private constructor.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.SavedSearchConverter
import com.evernote.android.room.embedded.SavedSearchScope
import com.evernote.api.type.QueryFormat

/**
 * QueryFormat is stored through SavedSearchConverter, while the scope's fields become columns of
 * this same table.
 */
@Entity(tableName = "saved_searches")
@TypeConverters(SavedSearchConverter::class)
data class SavedSearch(
    @PrimaryKey
    val guid: String,
    val name: String,
    val query: String,
    val format: QueryFormat,
    val usn: Int,
    @ColumnInfo(name = "dirty")
    val isDirty: Boolean,
    @Embedded
    val scope: SavedSearchScope
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Creator<SavedSearch> = SavedSearchCreator()
    }

    /**
     * The format travels as its enum name and must match a QueryFormat constant, or valueOf
     * throws.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            QueryFormat.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt() != 0,
            SavedSearchScope.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(name)
        parcel.writeString(query)
        parcel.writeString(format.name)
        parcel.writeInt(usn)
        parcel.writeInt(if (isDirty) 1 else 0)
        // scope is non-null, so it is written inline with no presence flag.
        // SavedSearchScope.CREATOR reads it back directly, right after the dirty flag.
        scope.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    class SavedSearchCreator : Creator<SavedSearch> {
        override fun createFromParcel(parcel: Parcel): SavedSearch = SavedSearch(parcel)

        override fun newArray(size: Int): Array<SavedSearch?> = arrayOfNulls(size)
    }
}
