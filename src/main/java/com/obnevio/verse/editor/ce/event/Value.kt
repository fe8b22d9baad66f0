/*
 * Wraps one guid string that Moshi can serialize and Android can pass in a Parcel. Equality and
 * hash come from the guid alone, and the Parcel holds only that string.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Value(val guid: String) : Parcelable {
    override fun toString(): String {
        return "Value(guid=$guid)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Value) return false

        if (guid != other.guid) return false

        return true
    }

    override fun hashCode(): Int {
        return guid.hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
    }

    class Creator : Parcelable.Creator<Value> {
        override fun createFromParcel(parcel: Parcel): Value {
            // The !! throws if the string read back is null.
            return Value(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Value?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Value> = Creator()
    }
}
