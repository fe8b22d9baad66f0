/*
 * Defines an event carrying a correlationId and a ConfirmAlertResult, with value equality on both
 * fields and a Parcelable form. writeToParcel and CREATOR must stay in step: the id is written
 * first and the result as its enum name second, and createFromParcel reads them back in that same
 * order.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.evernote.android.ce.binding.ConfirmAlertResult

@JsonClass(generateAdapter = true)
class ConfirmAlertResponse(
    val correlationId: String,
    val result: ConfirmAlertResult
) : CeEvent(), Parcelable {

    override fun toString(): String {
        return "ConfirmAlertResponse(correlationId=$correlationId, result=$result)"
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfirmAlertResponse) return false

        if (correlationId != other.correlationId) return false
        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        var result1 = correlationId.hashCode()
        result1 = 31 * result1 + result.hashCode()
        return result1
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(correlationId)
        out.writeString(result.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfirmAlertResponse> {
            override fun createFromParcel(parcel: Parcel): ConfirmAlertResponse {
                // valueOf throws if the parcel holds a name that is not in ConfirmAlertResult, and
                // !! throws if either string reads back as null.
                return ConfirmAlertResponse(parcel.readString()!!, ConfirmAlertResult.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<ConfirmAlertResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
