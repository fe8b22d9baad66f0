/*
 * Carries a note's identity and source details and flattens them into a Parcel field by field.
 * Strings go as Parcel strings and booleans as 0/1 ints. The nullable isLinked goes as a presence
 * int, followed by its value only when present. createFromParcel reads back in exactly that
 * sequence.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import android.os.Parcel
import android.os.Parcelable

data class NoteData(
    val guid: String,
    val notebookGuid: String,
    val isNewNote: Boolean,
    val title: String = "",
    val source: String = "",
    val sourceUrl: String = "",
    val sourceApplication: String = "",
    val contentClass: String = "",
    val spaceGuid: String? = null,
    val spaceNotebookGuid: String? = null,
    val isLinked: Boolean? = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteData> = object : Parcelable.Creator<NoteData> {
            // The non-null strings are asserted with !!, so a parcel holding null in any of those
            // slots throws NullPointerException.
            override fun createFromParcel(parcel: Parcel) = NoteData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                when (parcel.readInt()) {
                    // A presence flag of 0 means isLinked was null and no value int follows; for
                    // example, 1 then 0 gives false.
                    0 -> null
                    else -> parcel.readInt() != 0
                }
            )

            override fun newArray(size: Int): Array<NoteData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(notebookGuid)
        dest.writeInt(if (isNewNote) 1 else 0)
        dest.writeString(title)
        dest.writeString(source)
        dest.writeString(sourceUrl)
        dest.writeString(sourceApplication)
        dest.writeString(contentClass)
        dest.writeString(spaceGuid)
        dest.writeString(spaceNotebookGuid)
        // The local copy lets the compiler smart-cast the property to Boolean after the null
        // check.
        val isLinked = isLinked
        if (isLinked == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isLinked) 1 else 0)
        }
    }
}
