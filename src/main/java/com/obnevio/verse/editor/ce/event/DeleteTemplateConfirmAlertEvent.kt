/*
 * Confirm-alert event holding a correlation id, title, body, button texts and a confirm type. It
 * can be read and written by Moshi or passed through an Android Parcel, which uses the
 * hand-written Creator below.
 */
package com.obnevio.verse.editor.ce.event

import com.evernote.android.ce.binding.ConfirmAlertType as ConfirmType
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteTemplateConfirmAlertEvent(
    val correlationId: String,
    val titleText: String,
    val bodyText: String,
    val confirmText: String,
    val confirmType: ConfirmType = ConfirmType.NORMAL,
    val cancelText: String
) : CeEvent(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel values are positional, so the write order here must match the read order in
     * Creator.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(correlationId)
        out.writeString(titleText)
        out.writeString(bodyText)
        out.writeString(confirmText)
        // The enum is stored as its name, and ConfirmType.valueOf throws when reading back a name
        // it does not know.
        out.writeString(confirmType.name)
        out.writeString(cancelText)
    }

    class Creator : Parcelable.Creator<DeleteTemplateConfirmAlertEvent> {
        override fun createFromParcel(parcel: Parcel): DeleteTemplateConfirmAlertEvent {
            // Every field is non-null, so each !! throws when the parcel yields a null string.
            return DeleteTemplateConfirmAlertEvent(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    ConfirmType.valueOf(parcel.readString()!!),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DeleteTemplateConfirmAlertEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteTemplateConfirmAlertEvent> = Creator()
    }
}
