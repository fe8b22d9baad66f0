/*
 * Carries the type and LaTeX source of a selected formula as an editor event. The event can be
 * decoded from JSON and passed through an Android Parcel, which stores the two strings one after
 * the other.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

// 点击选中某个Latex公式
@JsonClass(generateAdapter = true)
data class LatexMathBlockEvent(
    val type: String = "",
    val latex: String = "",
) : CeEvent(), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)
        dest.writeString(this.latex)
    }

    class Creator : Parcelable.Creator<LatexMathBlockEvent> {
        /**
         * Reads type first and then latex, matching the order in which writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = LatexMathBlockEvent(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<LatexMathBlockEvent?> {
            return arrayOfNulls(size)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatexMathBlockEvent> = Creator()
    }
}
