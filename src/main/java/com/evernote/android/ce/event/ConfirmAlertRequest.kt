/*
 * Represents a request to show a confirmation alert with title, body, confirm and cancel text,
 * matched to its reply by a correlation id. It can travel as JSON through Moshi's generated
 * adapter or between Android components as a Parcel. The parcel form is six strings in constructor
 * order, with confirmType stored as its enum name.
 */
package com.evernote.android.ce.event

import android.os.Parcel
import android.os.Parcelable

import com.evernote.android.ce.binding.ConfirmAlertType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmAlertRequest(
    val correlationId: String,
    val titleText: String,
    val bodyText: String,
    val confirmText: String,
    val confirmType: ConfirmAlertType = ConfirmAlertType.NORMAL,
    val cancelText: String
): CeEvent(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmAlertRequest> = Creator()
    }

    class Creator : Parcelable.Creator<ConfirmAlertRequest> {
        /**
         * Reads must follow the exact order writeToParcel uses; a null string fails the !! check,
         * and an unknown enum name makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel) = ConfirmAlertRequest(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            ConfirmAlertType.valueOf(parcel.readString()!!),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<ConfirmAlertRequest?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(correlationId)
        parcel.writeString(titleText)
        parcel.writeString(bodyText)
        parcel.writeString(confirmText)
        // Stored by name so createFromParcel can rebuild it with valueOf; renaming an enum
        // constant breaks decoding of such strings.
        parcel.writeString(confirmType.name)
        parcel.writeString(cancelText)
    }
}
