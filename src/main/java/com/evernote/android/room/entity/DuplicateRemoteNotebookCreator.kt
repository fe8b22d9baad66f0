/*
 * Rebuilds a DuplicateRemoteNotebook from a Parcel, reading the nine fields in exactly the order
 * writeToParcel writes them, so any change to one side must be mirrored in the other.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import com.evernote.android.room.types.remote.RemoteSource
import com.evernote.edam.type.NotebookRestrictions

class DuplicateRemoteNotebookCreator : Parcelable.Creator<DuplicateRemoteNotebook> {
    /**
     * Guid and notebook guid must be non-null or !! throws; restrictions come back through Java
     * serialization and remote source by enum name.
     */
    override fun createFromParcel(parcel: Parcel) = DuplicateRemoteNotebook(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readSerializable() as NotebookRestrictions,
            RemoteSource.valueOf(parcel.readString()),
            parcel.readInt())

    override fun newArray(size: Int) = arrayOfNulls<DuplicateRemoteNotebook>(size)
}
