/*
 * Holds an app-activation event with its app, version and optional Payload array, and lets it
 * travel both as Moshi JSON and as an Android Parcel. Equality, hashing and the string form look
 * inside the array. The parcel reader must read fields in exactly the order the writer emits them.
 */
package com.evernote.android.ce.event

import android.os.Parcel
import android.os.Parcelable

import com.evernote.android.ce.binding.CeApp
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ActivateAppCeEvent(
    val app: CeApp,
    val version: String,
    val payload: Array<Payload>?
) : CeEvent(), Parcelable {

    /**
     * Arrays compare by identity under !=, so the payload is checked with contentEquals; two null
     * payloads count as equal, while one null and one non-null do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActivateAppCeEvent

        if (app != other.app) return false
        if (version != other.version) return false
        if (payload != null) {
            if (other.payload == null) return false
            if (!payload.contentEquals(other.payload)) return false
        } else if (other.payload != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = app.hashCode()
        result = 31 * result + version.hashCode()
        // A null payload adds 0, in line with equals treating two nulls as equal.
        result = 31 * result + (payload?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActivateAppCeEvent(app=$app, version=$version, payload=${payload?.contentToString()})"
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(app.name)
        parcel.writeString(version)
        // Writes a 1 and then the size before the Payload entries, or a lone 0 for null, so the
        // reader can tell null from an empty array.
        payload?.let {
            parcel.writeInt(1)
            val size = it.size
            parcel.writeInt(size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ActivateAppCeEvent> {
        override fun createFromParcel(parcel: Parcel): ActivateAppCeEvent {
            // Throws if the stored name is null or is not a CeApp constant.
            val app = CeApp.valueOf(parcel.readString()!!)
            val version = parcel.readString()!!
            val payload = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                Array(size) {
                    Payload.CREATOR.createFromParcel(parcel)
                }
            } else null
            return ActivateAppCeEvent(app, version, payload)
        }

        override fun newArray(size: Int): Array<ActivateAppCeEvent?> {
            return arrayOfNulls(size)
        }
    }
}
