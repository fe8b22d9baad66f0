/*
 * Carries six boolean editor switches and a templates URL through an Android Parcel. writeToParcel
 * writes each boolean as int 1 or 0, then the string; Creator reads them back in that same order,
 * so both must change together.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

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
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (useMutationObserver) 1 else 0)
        out.writeInt(if (phoneNumberEnabled) 1 else 0)
        out.writeInt(if (isCeDebug) 1 else 0)
        out.writeInt(if (isRichLinkEnabled) 1 else 0)
        out.writeInt(if (isTemplatesEnabled) 1 else 0)
        out.writeInt(if (isDarkTheme) 1 else 0)
        out.writeString(templatesUrl)
    }

    class Creator : Parcelable.Creator<CommonEditorPrefs> {
        /**
         * Any nonzero int reads as true; a null string makes the !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = CommonEditorPrefs(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<CommonEditorPrefs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonEditorPrefs> = Creator()
    }
}
