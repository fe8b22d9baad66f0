/*
 * Describes a form dialog: modality, title text and icon, form elements, button labels, a
 * correlation id and a version. It travels both as JSON, through the generated Moshi adapter, and
 * as an Android Parcelable. Because one property is an array, equals and hashCode are written out
 * to compare element contents. The Parcel format is a fixed sequence that writeToParcel and
 * createFromParcel must keep in step.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.editor.ce.binding.FormDialogElement

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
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
    /**
     * A data class compares an array property by reference, so two requests with equal elements
     * would differ; contentEquals compares the arrays element by element instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormDialogRequest) return false

        if (isModal != other.isModal) return false
        if (titleText != other.titleText) return false
        if (titleIcon != other.titleIcon) return false
        if (!formElements.contentEquals(other.formElements)) return false
        if (submitText != other.submitText) return false
        if (cancelText != other.cancelText) return false
        if (correlationId != other.correlationId) return false
        if (version != other.version) return false

        return true
    }

    /**
     * Must agree with equals: the array contributes contentHashCode rather than its identity hash,
     * and each field is folded in with the multiply-by-31 step.
     */
    override fun hashCode(): Int {
        var result = isModal.hashCode()
        result = 31 * result + titleText.hashCode()
        result = 31 * result + titleIcon.hashCode()
        result = 31 * result + formElements.contentHashCode()
        result = 31 * result + submitText.hashCode()
        result = 31 * result + cancelText.hashCode()
        result = 31 * result + correlationId.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // isModal is written as 1 or 0, and on reading any non-zero value means true.
        out.writeInt(if (isModal) 1 else 0)
        out.writeString(titleText)
        out.writeString(titleIcon)
        // The count goes first so the reader knows how many Parcelables follow. For example, two
        // elements write 2 and then two entries.
        out.writeInt(formElements.size)
        for (i in formElements.indices) {
            out.writeParcelable(formElements[i], flags)
        }
        out.writeString(submitText)
        out.writeString(cancelText)
        out.writeString(correlationId)
        out.writeString(version)
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Changing one side without the
     * other misreads every later field.
     */
    companion object CREATOR : Parcelable.Creator<FormDialogRequest> {

        override fun createFromParcel(parcel: Parcel): FormDialogRequest {
            return FormDialogRequest(
                isModal = parcel.readInt() != 0,
                titleText = parcel.readString()!!,
                titleIcon = parcel.readString()!!,
                formElements = Array(parcel.readInt()) {
                    // Each !! turns a null element or string into a NullPointerException instead
                    // of building a request with a null inside.
                    parcel.readParcelable<FormDialogElement>(FormDialogRequest::class.java.classLoader)!!
                },
                submitText = parcel.readString()!!,
                cancelText = parcel.readString()!!,
                correlationId = parcel.readString()!!,
                version = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FormDialogRequest?> {
            return arrayOfNulls(size)
        }
    }
}
