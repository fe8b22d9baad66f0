/*
 * Rebuilds an OutboundReshareRecipientContact from a Parcel, reading id, name, type flag and photo
 * URL in the order writeToParcel wrote them.
 */
package com.evernote.android.room.embedded

import android.os.Parcel
import android.os.Parcelable
import com.evernote.api.type.ContactType

class OutboundReshareRecipientContactCreator : Parcelable.Creator<OutboundReshareRecipientContact> {
    /**
     * Flag 0 gives a null type; any other flag reads a ContactType name, which valueOf must
     * recognise.
     */
    override fun createFromParcel(parcel: Parcel) = OutboundReshareRecipientContact(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else ContactType.valueOf(parcel.readString()!!),
            parcel.readParcelable(OutboundReshareRecipientContact::class.java.classLoader))

    override fun newArray(size: Int) = arrayOfNulls<OutboundReshareRecipientContact>(size)
}
