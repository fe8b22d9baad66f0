/*
 * Bundles note, user and editor-preference data into one Parcelable by writing each part's own
 * parcel form in turn and reading them back in that same order.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import android.os.Parcel
import android.os.Parcelable

data class JsInitData(
    val noteData: NoteData,
    val userData: UserData,
    val editorPrefs: CommonEditorPrefs
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsInitData> = object : Parcelable.Creator<JsInitData> {
            // Reads in writeToParcel's order: note, then user, then prefs. A parcel has no field
            // tags, so a reorder misaligns every part after it.
            override fun createFromParcel(parcel: Parcel) = JsInitData(
                NoteData.CREATOR.createFromParcel(parcel),
                UserData.CREATOR.createFromParcel(parcel),
                CommonEditorPrefs.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<JsInitData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        noteData.writeToParcel(dest, flags)
        userData.writeToParcel(dest, flags)
        editorPrefs.writeToParcel(dest, flags)
    }
}
