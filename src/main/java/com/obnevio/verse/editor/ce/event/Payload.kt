/*
 * Holds a command name and its Value, and can be read by Moshi or passed through an Android
 * Parcel. writeToParcel writes execCommand and then lets Value append its own data. Creator reads
 * them back in that same order, so the two sequences must stay in step.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Payload(
    val execCommand: String,
    val value: Value
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(execCommand)
        value.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<Payload> {
        override fun createFromParcel(parcel: Parcel): Payload {
            return Payload(
                parcel.readString()!!,
                Value.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Payload?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Payload> = Creator()
    }
}
