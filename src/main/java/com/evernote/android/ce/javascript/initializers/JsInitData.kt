/*
 * Bundles note, user and editor-preference data into one Parcelable by writing each part in turn
 * and reading the parts back in the same order.
 */
package com.evernote.android.ce.javascript.initializers

import android.os.Parcel
import android.os.Parcelable

data class JsInitData(
    val noteData: NoteData,
    val userData: UserData,
    val editorPrefs: CommonEditorPrefs
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each part writes straight into the same parcel with no length or marker between them, so
     * this order must match createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        noteData.writeToParcel(dest, 0)
        userData.writeToParcel(dest, 0)
        editorPrefs.writeToParcel(dest, 0)
    }

    class Creator : Parcelable.Creator<JsInitData> {
        override fun createFromParcel(source: Parcel): JsInitData {
            return JsInitData(
                NoteData.CREATOR.createFromParcel(source),
                UserData.CREATOR.createFromParcel(source),
                CommonEditorPrefs.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<JsInitData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsInitData> = Creator()
    }
}
