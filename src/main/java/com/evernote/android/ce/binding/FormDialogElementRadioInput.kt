/*
 * Describes a radio-button group element of a form dialog, carried between Android components as a
 * Parcelable and read from JSON by the Moshi adapter that the JsonClass annotation requests. The
 * outer element and each nested Option write themselves into a Parcel field by field. Their
 * Creator classes read the same fields back in the same order, so the write and read sides must
 * always change together. Equality, hashing and string output treat the options array by its
 * contents rather than by reference.
 */
package com.evernote.android.ce.binding

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A [FormDialogElement] Consists of Radio Buttons.
 *
 * @property type Element type as constant string value.
 * @property id Id of this radio button group.
 * @property label Label of this radio button group.
 * @property options Options of radio buttons.
 * */
@JsonClass(generateAdapter = true)
class FormDialogElementRadioInput(
        override val type : String = "radioInput",
        val id : String,
        val label : String,
        val options: Array<Option>) : FormDialogElement(type) {

    /**
     * Writes type, id, label, the option count, then each option's value and label. With two
     * options this writes the count 2 followed by four strings, which Creator.createFromParcel
     * reads back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeInt(options.size)
        options.forEach {
            it.writeToParcel(parcel,0)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Compares id, label and the options element by element, and element equality comes from
     * Option.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormDialogElementRadioInput) return false

        if (id != other.id) return false
        if (label != other.label) return false
        if (!options.contentEquals(other.options)) return false

        return true
    }

    /**
     * Combines id, label and the options' content hash with the factor 31. With id "a" (97), label
     * "b" (98) and an empty options array (content hash 1), the result is 31 * (31 * 97 + 98) + 1
     * = 96256.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + options.contentHashCode()
        return result
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("FormDialogElementRadioInput(type=")
            append(type)
            append(", id=")
            append(id)
            append(", label=")
            append(label)
            append(", options=")
            append(options.contentToString())
            append(")")
        }.toString()
    }


    /**
     * A radio button definition in an [FormDialogElementRadioInput] element.
     *
     * @property value Value of this option.
     * @property label Label of this option.
     * */
    class Option(
            val value : String,
            val label : String
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
            parcel.writeString(label)
        }

        override fun describeContents(): Int = 0

        override fun toString(): String {
            return StringBuilder().append("Option(value=").append(value)
                    .append(", label=").append(label).append(")").toString()
        }

        /**
         * Matches on value and label, which lets contentEquals and contentHashCode on the outer
         * array compare options by their fields.
         */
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

        class Creator : Parcelable.Creator<Option> {
            /**
             * Reads value and then label, the order writeToParcel wrote them in; a null string
             * from the parcel throws NullPointerException through !!.
             */
            override fun createFromParcel(parcel: Parcel): Option  = Option(parcel.readString()!!,parcel.readString()!!)
            override fun newArray(size: Int): Array<Option?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Option> = Creator()
        }
    }

    class Creator : Parcelable.Creator<FormDialogElementRadioInput> {
        override fun createFromParcel(parcel: Parcel): FormDialogElementRadioInput {
            val type = parcel.readString()!!
            val id = parcel.readString()!!
            val label = parcel.readString()!!
            // The count written first sets the array size, and each slot reads one Option from the
            // current parcel position, so the options come back in their original order.
            val options = Array(parcel.readInt()){
                Option.CREATOR.createFromParcel(parcel)
            }
            return FormDialogElementRadioInput(type, id, label, options)
        }
        override fun newArray(size: Int): Array<FormDialogElementRadioInput?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormDialogElementRadioInput> = Creator()
    }
}
