/*
 * Carries a note's identity and creation context across a Parcel. Fields are written in a fixed
 * sequence, and the Creator reads them back in that same sequence. Nullable Booleans get their own
 * encodings so that null survives the round trip. Required strings are checked when they are read.
 */
package com.evernote.android.ce.javascript.initializers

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
    val isLinked: Boolean? = false,
    val launchFromNote: Boolean = false,
    val promo: Boolean? = null,
    val appliedTemplateTitle: String? = null,
    val appliedTemplateId: String? = null,
    val spaceId: String? = null,
    val enSourceAppStyle: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(notebookGuid)
        // Plain Booleans travel as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isNewNote) 1 else 0)
        dest.writeString(title)
        dest.writeString(source)
        dest.writeString(sourceUrl)
        dest.writeString(sourceApplication)
        dest.writeString(contentClass)
        dest.writeString(spaceGuid)
        dest.writeString(spaceNotebookGuid)
        // isLinked is written as a presence flag followed, only when non-null, by its value: null
        // gives 0, true gives 1 then 1, and false gives 1 then 0.
        val hasLinked = isLinked != null
        dest.writeInt(if (hasLinked) 1 else 0)
        if (hasLinked) {
            dest.writeInt(if (isLinked == true) 1 else 0)
        }
        dest.writeInt(if (launchFromNote) 1 else 0)
        // writeValue tags the value with its type, so a null promo stays null when readValue reads
        // it back.
        dest.writeValue(promo)
        dest.writeString(appliedTemplateTitle)
        dest.writeString(appliedTemplateId)
        dest.writeString(spaceId)
        dest.writeString(enSourceAppStyle)
    }

    class Creator : Parcelable.Creator<NoteData> {
        override fun createFromParcel(source: Parcel): NoteData {
            // Reads fields in the exact order writeToParcel used. requireNotNull makes a null read
            // for any non-null string field fail with IllegalArgumentException.
            return NoteData(
                guid = requireNotNull(source.readString()),
                notebookGuid = requireNotNull(source.readString()),
                isNewNote = source.readInt() != 0,
                title = requireNotNull(source.readString()),
                source = requireNotNull(source.readString()),
                sourceUrl = requireNotNull(source.readString()),
                sourceApplication = requireNotNull(source.readString()),
                contentClass = requireNotNull(source.readString()),
                spaceGuid = source.readString(),
                spaceNotebookGuid = source.readString(),
                isLinked = if (source.readInt() == 0) null else source.readInt() != 0,
                launchFromNote = source.readInt() != 0,
                promo = source.readValue(Boolean::class.java.classLoader) as Boolean?,
                appliedTemplateTitle = source.readString(),
                appliedTemplateId = source.readString(),
                spaceId = source.readString(),
                enSourceAppStyle = source.readString()
            )
        }

        override fun newArray(size: Int): Array<NoteData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteData> = Creator()
    }
}
