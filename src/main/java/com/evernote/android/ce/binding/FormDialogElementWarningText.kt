/*
 * Holds the text of a warning element in a form dialog, tagged with a type that defaults to
 * "warningText" and is passed on to FormDialogElement. It travels as JSON through its generated
 * adapter or through a Parcel, and equality and hashing use only type and content.
 */
package com.evernote.android.ce.binding

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A warning text.
 */
@JsonClass(generateAdapter = true)
class FormDialogElementWarningText(
    override val type: String = "warningText",

    /**
     * The content.
     */
    val content: String

) : FormDialogElement(type) {

    override fun describeContents() = 0

    /**
     * createFromParcel reads type then content in this same order, so the two must change
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(content)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FormDialogElementWarningText) return false

        return type == other.type && content == other.content
    }

    override fun hashCode(): Int {
        return type.hashCode() * 31 + content.hashCode()
    }

    override fun toString(): String {
        return "FormDialogElementWarningText(type=$type, content=$content)"
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<FormDialogElementWarningText> = object : Parcelable.Creator<FormDialogElementWarningText> {

            override fun createFromParcel(source: Parcel) = FormDialogElementWarningText(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<FormDialogElementWarningText?> = arrayOfNulls(size)
        }
    }
}
