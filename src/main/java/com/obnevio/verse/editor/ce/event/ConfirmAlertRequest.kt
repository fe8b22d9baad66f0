/*
 * An editor alert request that can be passed through an Android Parcel. writeToParcel and
 * Creator.createFromParcel must handle the six fields in the same order, with confirmType carried
 * as its enum name.
 */
package com.obnevio.verse.editor.ce.event

import com.evernote.android.ce.binding.ConfirmAlertType
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmAlertRequest(
    val correlationId: String,
    val titleText: String,
    val bodyText: String,
    val confirmText: String,
    val confirmType: ConfirmAlertType = ConfirmAlertType.NORMAL,
    val cancelText: String
) : CeEvent(),
    Parcelable {
    /**
     * 0 signals that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ConfirmAlertRequest> {
        override fun createFromParcel(parcel: Parcel): ConfirmAlertRequest {
            // Any null string throws through !!, and a type name with no matching ConfirmAlertType
            // constant makes valueOf throw.
            return ConfirmAlertRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ConfirmAlertType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ConfirmAlertRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmAlertRequest> = Creator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(correlationId)
        out.writeString(titleText)
        out.writeString(bodyText)
        out.writeString(confirmText)
        out.writeString(confirmType.name)
        out.writeString(cancelText)
    }
}
