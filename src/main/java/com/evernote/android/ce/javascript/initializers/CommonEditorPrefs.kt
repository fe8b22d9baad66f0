/*
 * Bundles editor preference flags and a templates URL so they can pass through a Parcel.
 * writeToParcel and CREATOR read and write positionally, so both must keep the same field order.
 */
package com.evernote.android.ce.javascript.initializers

import android.os.Parcel
import android.os.Parcelable

data class CommonEditorPrefs(
        val useMutationObserver: Boolean,
        val phoneNumberEnabled: Boolean,
        val isCeDebug: Boolean,
        val isRichLinkEnabled: Boolean,
        val isTemplatesEnabled: Boolean,
        val isDarkTheme: Boolean,
        val templatesUrl: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each boolean is stored as an int, 1 for true and 0 for false.
        dest.writeInt(if (useMutationObserver) 1 else 0)
        dest.writeInt(if (phoneNumberEnabled) 1 else 0)
        dest.writeInt(if (isCeDebug) 1 else 0)
        dest.writeInt(if (isRichLinkEnabled) 1 else 0)
        dest.writeInt(if (isTemplatesEnabled) 1 else 0)
        dest.writeInt(if (isDarkTheme) 1 else 0)
        // Written last and never null, so the !! read in createFromParcel succeeds.
        dest.writeString(templatesUrl)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<CommonEditorPrefs> = object : Parcelable.Creator<CommonEditorPrefs> {
            override fun createFromParcel(`in`: Parcel): CommonEditorPrefs {
                // Reads in constructor order, matching the writes; any nonzero int becomes true.
                return CommonEditorPrefs(`in`.readInt() != 0, `in`.readInt() != 0, `in`.readInt() != 0, `in`.readInt() != 0, `in`.readInt() != 0, `in`.readInt() != 0, `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<CommonEditorPrefs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
