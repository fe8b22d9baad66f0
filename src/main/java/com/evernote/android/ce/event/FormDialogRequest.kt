/*
 * Carries a form dialog's title, elements, button labels, correlation id and version. It can be
 * read from JSON through a generated Moshi adapter and passed between Android components as a
 * Parcelable. Equality and hashing compare the element array by content. writeToParcel and the
 * nested Creator must write and read the fields in the same order, with the element count written
 * before the elements.
 */
package com.evernote.android.ce.event

import android.os.Parcel
import android.os.Parcelable

import com.evernote.android.ce.binding.FormDialogElement
import com.squareup.moshi.JsonClass

import java.util.Arrays

@JsonClass(generateAdapter = true)
data class FormDialogRequest(
    val isModal: Boolean,
    val titleText: String,
    val titleIcon: String,
    val formElements: Array<FormDialogElement>,
    val submitText: String,
    val cancelText: String,
    val correlationId: String,
    val version: String
) : CeEvent(), Parcelable {

    // The form elements are compared by content, not by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormDialogRequest) return false
        if (isModal != other.isModal) return false
        if (titleText != other.titleText) return false
        if (titleIcon != other.titleIcon) return false
        // Arrays.equals compares elements pairwise with their equals, so requests with equal
        // elements in the same order match.
        if (!Arrays.equals(formElements, other.formElements)) return false
        if (submitText != other.submitText) return false
        if (cancelText != other.cancelText) return false
        if (correlationId != other.correlationId) return false
        return version == other.version
    }

    override fun hashCode(): Int {
        var result = isModal.hashCode()
        result = 31 * result + titleText.hashCode()
        result = 31 * result + titleIcon.hashCode()
        // A content-based hash keeps hashCode consistent with equals, because equal requests can
        // hold distinct array instances.
        result = 31 * result + Arrays.hashCode(formElements)
        result = 31 * result + submitText.hashCode()
        result = 31 * result + cancelText.hashCode()
        result = 31 * result + correlationId.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans go out as 1 or 0 and are read back as true when nonzero.
        parcel.writeInt(if (this.isModal) 1 else 0)
        parcel.writeString(this.titleText)
        parcel.writeString(this.titleIcon)
        val length = this.formElements.size
        // The length prefix tells the Creator how many elements to read, so an empty array writes
        // just 0.
        parcel.writeInt(length)
        repeat(length) {
            parcel.writeParcelable(this.formElements[it], flags)
        }
        parcel.writeString(this.submitText)
        parcel.writeString(this.cancelText)
        parcel.writeString(this.correlationId)
        parcel.writeString(this.version)
    }

    class Creator: Parcelable.Creator<FormDialogRequest> {

        override fun createFromParcel(source: Parcel): FormDialogRequest {
            return FormDialogRequest(
                isModal = source.readInt() != 0,
                titleText = source.readString()!!,
                titleIcon = source.readString()!!,
                formElements = Array(source.readInt()) {
                    // Elements are read with this class's class loader so that FormDialogElement
                    // can be resolved when unparceling.
                    source.readParcelable<FormDialogElement>(FormDialogRequest::class.java.classLoader)!!
                },
                submitText = source.readString()!!,
                cancelText = source.readString()!!,
                correlationId = source.readString()!!,
                version = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FormDialogRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR, and JvmField exposes this companion
         * property as that field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FormDialogRequest> = Creator()
    }
}
