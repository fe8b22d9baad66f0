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
 * Embedded database object describing a reshare recipient contact
 *
 * @property id ID of contact
 * @property name Name of contact
 * @property type Type of contact
 * @property photoUrl Photo of contact
 */
@TypeConverters(ContactConverter::class, ContactTypeConverter::class)
data class OutboundReshareRecipientContact(
        @ColumnInfo(name = "contact_id") private val id: String?,
        private val name: String?,
        @ColumnInfo(name = "contact_type") private val type: ContactType?,
        @ColumnInfo(name = "photo_url") private val photoUrl: Uri?) : Parcelable {

    @Ignore
    constructor() : this(null, null, null, null)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // A nullable enum is written as a 1/0 presence flag followed by its name, so the reader
        // knows whether a string follows; the creator must read the flag first.
        if (type != null) {
            dest.writeInt(1)
            dest.writeString(type.name)
        } else {
            dest.writeInt(0)
        }
        // The Uri is written through writeParcelable, so reading it back needs a class loader that
        // can resolve it.
        dest.writeParcelable(photoUrl, flags)
    }

    companion object {
        @JvmField
        val CREATOR = OutboundReshareRecipientContactCreator()
    }
}
