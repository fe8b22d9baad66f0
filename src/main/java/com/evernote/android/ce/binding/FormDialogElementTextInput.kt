/*
 * Describes a single text-input element of a form dialog, with a label, a required flag and an
 * initial value. writeToParcel flattens it field by field, and Creator rebuilds it in the same
 * order. A separate Moshi adapter handles its JSON form. Equality, hashing and toString cover all
 * five properties.
 */
package com.evernote.android.ce.binding

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A [FormDialogElement] Consists of Text Inputs.
 *
 * @property type Element type as constant string value.
 * @property id Id of this text input.
 * @property label Label of this text.
 * @property isRequired Determine if this item is mandatory.
 * @property initialValue Initial text value.
 * */
@JsonClass(generateAdapter = true)
class FormDialogElementTextInput(
        override val type : String = "textInput",
        val id : String,
        val label : String,
        val isRequired : Boolean,
        val initialValue : String
) : FormDialogElement(type) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormDialogElementTextInput) return false

        if (type != other.type) return false
        if (id != other.id) return false
        if (label != other.label) return false
        if (isRequired != other.isRequired) return false
        if (initialValue != other.initialValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + label.hashCode()
        // A true flag adds 1 and a false flag adds 0, so two elements that differ only in
        // isRequired get hashes 31 apart.
        result = 31 * result + (if (isRequired) 1 else 0)
        result = 31 * result + initialValue.hashCode()
        return result
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("FormDialogElementTextInput(type=")
            append(type)
            append(", id=")
            append(id)
            append(", label=")
            append(label)
            append(", isRequired=")
            append(isRequired)
            append(", initialValue=")
            append(initialValue)
            append(")")
        }.toString()
    }

    override fun describeContents(): Int = 0

    /**
     * Writes type, id, label, the flag as an int, then initialValue; Creator reads the same
     * sequence, so a new field has to be added at both ends.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeInt(if (isRequired) 1 else 0)
        parcel.writeString(initialValue)
    }

    class Creator : Parcelable.Creator<FormDialogElementTextInput> {
        override fun createFromParcel(parcel: Parcel): FormDialogElementTextInput {
            // Named arguments are evaluated in the order they are written, so the reads follow the
            // parcel order; any nonzero flag is read as true, and a null string throws through !!.
            return FormDialogElementTextInput(
                    type = parcel.readString()!!,
                    id = parcel.readString()!!,
                    label = parcel.readString()!!,
                    isRequired = parcel.readInt()!= 0,
                    initialValue = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FormDialogElementTextInput?> = arrayOfNulls(size)
    }

    /**
     * Exposes the creator as the static CREATOR field that Android looks up when it unparcels this
     * type.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormDialogElementTextInput> = Creator()
    }
}
