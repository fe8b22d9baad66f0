/*
 * Holds an event naming an app, a version and an optional Payload array, readable from JSON and
 * passable through a Parcel. equals and hashCode compare the array by content, whereas data-class
 * defaults would compare array references. writeToParcel and CREATOR must keep one field order:
 * app name, version, a presence flag, then the size and each Payload.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import engine.EditorEngine as AppType

@JsonClass(generateAdapter = true)
data class ActivateAppCeEvent(
    val app: AppType,
    val version: String,
    val payload: Array<Payload>?
) : CeEvent(), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because this compares exact classes, an instance of a subclass never equals this class.
        if (javaClass != other?.javaClass) return false

        other as ActivateAppCeEvent

        if (app != other.app) return false
        if (version != other.version) return false
        // A null payload equals only a null payload, while two empty arrays are equal.
        if (payload != null) {
            if (other.payload == null) return false
            if (!payload.contentEquals(other.payload)) return false
        } else if (other.payload != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = app.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + (payload?.contentHashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ActivateAppCeEvent> {
            override fun createFromParcel(parcel: Parcel): ActivateAppCeEvent {
                return ActivateAppCeEvent(
                    app = AppType.valueOf(parcel.readString()!!),
                    version = parcel.readString()!!,
                    payload = if (parcel.readInt() == 0) {
                        null
                    } else {
                        (0 until parcel.readInt()).map { Payload.CREATOR.createFromParcel(parcel) }.toTypedArray()
                    }
                )
            }

            override fun newArray(size: Int): Array<ActivateAppCeEvent?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.app.name)
        dest.writeString(this.version)
        val payload = this.payload
        if (payload == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(payload.size)
            payload.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }
}
