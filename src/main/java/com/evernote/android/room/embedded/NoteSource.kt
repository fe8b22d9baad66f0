/*
 * Holds a note's origin name, source URL and source application as Room columns and parcels them
 * as a string, a parcelable Uri and a string.
 */
package com.evernote.android.room.embedded

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.TypeConverters
import com.evernote.android.room.converter.ContactTypeConverter

/**
 * Represents the origin of a note.
 */
@TypeConverters(ContactTypeConverter::class)
data class NoteSource(

    @ColumnInfo(name = "source")
    val name: String?,

    @ColumnInfo(name = "source_url")
    val sourceUrl: Uri?,

    @ColumnInfo(name = "source_app")
    val sourceApplication: String?
) : Parcelable {

    /**
     * Ignored by Room; this constructor produces an instance with all three fields null.
     */
    @Ignore constructor() : this(null, null, null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes name, URL and application in the order that createFromParcel reads them back.
        parcel.writeString(name); parcel.writeParcelable(sourceUrl, flags); parcel.writeString(sourceApplication)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<NoteSource> = object : Parcelable.Creator<NoteSource> {

            override fun newArray(size: Int): Array<NoteSource?> = arrayOfNulls(size)

            // Passes this class's class loader so the parcelled Uri can be recreated.
            override fun createFromParcel(source: Parcel): NoteSource =
                NoteSource(source.readString(), source.readParcelable(NoteSource::class.java.classLoader), source.readString())
        }
    }
}
