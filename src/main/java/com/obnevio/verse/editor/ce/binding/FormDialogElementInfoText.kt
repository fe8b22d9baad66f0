/*
 * Represents a block of text in a form dialog, with a type string that defaults to "infoText" and
 * fixed sortOrder 0. It can be parsed from JSON by its generated adapter and passed through an
 * Android Parcel. The parcel holds type then content, and CREATOR reads them back in that order.
 * Equality and hashing use type and content only.
 */
package com.obnevio.verse.editor.ce.binding

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class FormDialogElementInfoText(
    val type: String = "infoText",
    val content: String
) : FormDialogElement(type, 0) {
    /**
     * sortOrder is left out because it is always 0 for this class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormDialogElementInfoText) return false

        if (type != other.type) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "FormDialogElementInfoText(type=$type, content=$content)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes type before content; createFromParcel must read in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormDialogElementInfoText> = object : Parcelable.Creator<FormDialogElementInfoText> {

            override fun createFromParcel(parcel: Parcel): FormDialogElementInfoText {
                val type = parcel.readString()
                val content = parcel.readString()
                // Both strings are asserted non-null, so a parcel holding a null at either
                // position throws NullPointerException here.
                return FormDialogElementInfoText(type!!, content!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<FormDialogElementInfoText>(size)
        }
    }
}
