/*
 * Holds a single boolean result that defaults to false. Moshi can read it from JSON, and as a
 * Parcelable it can be passed between Android components.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParseLatexInfoEvent(val result: Boolean = false) :
    LatexEvent(),
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The boolean is written as the int 1 or 0, and createFromParcel reads any nonzero int
            // back as true.
            writeInt(if (result) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<ParseLatexInfoEvent> {
        override fun createFromParcel(parcel: Parcel): ParseLatexInfoEvent = ParseLatexInfoEvent(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<ParseLatexInfoEvent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParseLatexInfoEvent> = Creator()
    }
}
