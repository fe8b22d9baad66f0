/*
 * Represents a labelled group of radio choices in a form dialog, with an id, a type string
 * defaulting to "radioInput", fixed sortOrder 1 and an array of value and label options. It
 * travels through an Android Parcel as its three strings, an option count, then each option's own
 * fields in array order. createFromParcel reads that layout back in the same sequence. Equality
 * and hashing compare option arrays by their contents, not by array identity.
 */
package com.obnevio.verse.editor.ce.binding

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class FormDialogElementRadioInput(
    val type: String = "radioInput",
    val id: String,
    val label: String,
    val options: Array<Option>
) : FormDialogElement(type, 1) {
    /**
     * Equality rests on id, label and option contents; type takes no part, and hashCode uses the
     * same three fields, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormDialogElementRadioInput) return false

        if (id != other.id) return false
        if (label != other.label) return false
        // contentEquals compares options pairwise with Option.equals; plain == on arrays would
        // compare identity and make every two instances unequal.
        if (!options.contentEquals(other.options)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        // contentHashCode hashes the options by value, matching contentEquals in equals.
        result = 31 * result + options.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FormDialogElementRadioInput(type=$type, id=$id, label=$label, options=${options.contentToString()})"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout for two options: type, id, label, the int 2, then value and label of the first option
     * and value and label of the second, which makes seven strings and one int.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(id)
        out.writeString(label)
        // The count written first tells createFromParcel how many options to read back.
        out.writeInt(options.size)
        // Each option writes its fields inline without a class marker, so reading must call the
        // Option creator directly.
        options.forEach { element ->
            element.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormDialogElementRadioInput> = object : Parcelable.Creator<FormDialogElementRadioInput> {

            override fun createFromParcel(parcel: Parcel): FormDialogElementRadioInput {
                val type = parcel.readString()
                val id = parcel.readString()
                val label = parcel.readString()
                val optionSize = parcel.readInt()
                // Builds the array by calling the creator optionSize times in index order, each
                // call reading the next two strings from the same parcel.
                val options = Array(optionSize) {
                    Option.CREATOR.createFromParcel(parcel)
                }
                // Any of the three strings read as null throws NullPointerException here, after
                // the options have already been read.
                return FormDialogElementRadioInput(type!!, id!!, label!!, options)
            }

            override fun newArray(size: Int) = arrayOfNulls<FormDialogElementRadioInput>(size)
        }
    }

    /**
     * One radio choice: a stored value and its displayed label, with value-based equality and its
     * own parcel form.
     */
    @StabilityInferred(parameters = 0)
    class Option(
        val value: String,
        val label: String
    ) : Parcelable {
        override fun toString(): String {
            return "Option(value=$value, label=$label)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Option) return false

            if (value != other.value) return false
            if (label != other.label) return false

            return true
        }

        override fun hashCode(): Int {
            var result = value.hashCode()
            result = 31 * result + label.hashCode()
            return result
        }

        /**
         * Writes value then label; the creator below reads in the same order, and the enclosing
         * class relies on exactly two strings per option.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(value)
            out.writeString(label)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {

                override fun createFromParcel(parcel: Parcel): Option {
                    val value = parcel.readString()
                    val label = parcel.readString()
                    // Both strings are asserted non-null, so a null in the parcel throws here.
                    return Option(value!!, label!!)
                }

                override fun newArray(size: Int) = arrayOfNulls<Option>(size)
            }
        }
    }
}
