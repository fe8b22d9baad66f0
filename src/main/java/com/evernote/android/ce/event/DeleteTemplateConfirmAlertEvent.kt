/*
 * Describes a confirmation alert for deleting a template and lets it travel through an Android
 * Parcel. writeToParcel writes the six fields as strings in constructor order, with confirmType
 * stored by its enum name. Creator reads them back in exactly that order, so the two lists must
 * change together.
 */
package com.evernote.android.ce.event

import android.os.Parcel
import android.os.Parcelable
import com.evernote.android.ce.binding.ConfirmAlertType
import com.evernote.android.ce.event.CeEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteTemplateConfirmAlertEvent(val correlationId: String,
        val titleText: String,
        val bodyText: String,
        val confirmText: String,
        val confirmType: ConfirmAlertType = ConfirmAlertType.NORMAL,
        val cancelText: String) : CeEvent(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(correlationId)
        parcel.writeString(titleText)
        parcel.writeString(bodyText)
        parcel.writeString(confirmText)
        parcel.writeString(confirmType.name)
        parcel.writeString(cancelText)
    }

    class Creator : Parcelable.Creator<DeleteTemplateConfirmAlertEvent> {
        /**
         * Each readString is asserted non-null with !!, and valueOf throws if the stored name
         * matches no ConfirmAlertType constant.
         */
        override fun createFromParcel(parcel: Parcel): DeleteTemplateConfirmAlertEvent =
                DeleteTemplateConfirmAlertEvent(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        ConfirmAlertType.valueOf(parcel.readString()!!),
                        parcel.readString()!!
                )

        override fun newArray(size: Int): Array<DeleteTemplateConfirmAlertEvent?> =
                arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how Android's Parcelable mechanism
         * finds the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteTemplateConfirmAlertEvent> = Creator()
    }
}
