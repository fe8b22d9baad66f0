/*
 * Wraps one nullable string so it can be parsed from JSON and passed through an Android Parcel.
 * The parcel form holds only that string, written by writeToParcel and read back in CREATOR.
 * Equality and hash depend on the string alone, so two elements both holding null are equal.
 */
package com.obnevio.verse.editor.ce.binding

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class Element(
    var value: String?
) : Parcelable {
    /**
     * The parcel holds only the string; createFromParcel reads exactly one string back, so any
     * added field must be written and read in the same order in both places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    override fun toString(): String {
        return "Element(value=$value)"
    }

    override fun hashCode(): Int {
        // A null value hashes to 0, matching equals, which treats two nulls as equal.
        return value?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Element) return false

        if (value != other.value) return false

        return true
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Element> = object : Parcelable.Creator<Element> {

            override fun createFromParcel(parcel: Parcel): Element {
                // readString may return null, and that null is kept as is because value is
                // nullable.
                val value = parcel.readString()
                return Element(value)
            }

            override fun newArray(size: Int) = arrayOfNulls<Element>(size)
        }
    }
}
