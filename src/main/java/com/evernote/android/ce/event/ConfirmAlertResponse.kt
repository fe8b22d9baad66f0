/*
 * Carries the user's answer to a confirmation alert, pairing a correlation id with a
 * ConfirmAlertResult. It is marked for Moshi adapter generation and is also Parcelable. The parcel
 * holds two strings, the id and the result's enum name, read back in the same order.
 */
package com.evernote.android.ce.event

import android.os.Parcel
import android.os.Parcelable

import com.evernote.android.ce.binding.ConfirmAlertResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmAlertResponse(
    val correlationId: String,
    val result: ConfirmAlertResult
) : CeEvent(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmAlertResponse> = Creator()
    }

    class Creator : Parcelable.Creator<ConfirmAlertResponse> {
        override fun createFromParcel(parcel: Parcel) = ConfirmAlertResponse(
            parcel.readString()!!,
            ConfirmAlertResult.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<ConfirmAlertResponse?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(correlationId)
        parcel.writeString(result.name)
    }
}
