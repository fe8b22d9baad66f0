/*
 * Holds a contact's id, name, type, photo URI and photo timestamp as Room columns mapped through
 * the two type converters. The same fields travel in a Parcel, where the enum type and the
 * nullable long are each preceded by an int flag saying whether a value follows.
 */
package com.evernote.android.room.embedded

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.TypeConverters
import com.evernote.android.room.converter.ContactConverter
import com.evernote.android.room.converter.ContactTypeConverter
import com.evernote.api.type.ContactType

/**
 * Represents a contact.
 */
@TypeConverters(ContactConverter::class, ContactTypeConverter::class)
data class Contact(

    @ColumnInfo(name = "contact_id")
    val id: String?,
    val name: String?,

    @ColumnInfo(name = "contact_type")
    val type: ContactType?,

    @ColumnInfo(name = "photo_url")
    val photoUrl: Uri?,

    @ColumnInfo(name = "photo_last_updated")
    val photoLastUpdatedTimestamp: Long?
) : Parcelable {

    @Ignore constructor() : this(null, null, null, null, null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Flag 1 is followed by the enum constant's name, flag 0 by nothing. For example, a null
        // type and a timestamp of 5 write id, name, 0, photo URI, 1, 5.
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        // writeParcelable records a null Uri itself, so no extra flag is needed.
        parcel.writeParcelable(photoUrl, flags)
        if (photoLastUpdatedTimestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(photoLastUpdatedTimestamp)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Contact> = object : Parcelable.Creator<Contact> {

            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)

            // Reads in exactly the write order; ContactType.valueOf throws if the stored name
            // matches no constant of the enum.
            override fun createFromParcel(source: Parcel): Contact = Contact(
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) ContactType.valueOf(source.readString()!!) else null,
                source.readParcelable(Contact::class.java.classLoader),
                if (source.readInt() != 0) source.readLong() else null
            )
        }
    }
}
