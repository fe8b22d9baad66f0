/*
 * Describes one entry of an options popup: an id, a label, an optional icon and a type that
 * defaults to NORMAL. It is built from JSON by its generated adapter or moved through a Parcel,
 * and equals, hashCode and toString all cover all four fields.
 */
package com.evernote.android.ce.binding

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A single option in the options popup.
 */
@JsonClass(generateAdapter = true)
class OptionsPopupOption(

    /**
     * ID
     */
    val id: String,

    /**
     * The label
     */
    val label: String,

    /**
     * The icon.
     */
    val icon: String? = null,

    /**
     * Type
     */
    val type: OptionsPopupOptionType = OptionsPopupOptionType.NORMAL

) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeString(icon)
        // The enum is stored by its constant name, such as NORMAL, not by its JSON name, and is
        // read back with valueOf.
        parcel.writeString(type.name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is OptionsPopupOption) return false

        return id == other.id && label == other.label && icon == other.icon && type == other.type
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + label.hashCode()
        // A null icon contributes 0, matching equals, which treats two null icons as equal.
        result = result * 31 + (icon?.hashCode() ?: 0)
        result = result * 31 + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "OptionsPopupOption(id=$id, label=$label, icon=$icon, type=$type)"
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<OptionsPopupOption> = object : Parcelable.Creator<OptionsPopupOption> {
            // Reads fields in the order writeToParcel wrote them; only icon may be null.
            override fun createFromParcel(dest: Parcel) = OptionsPopupOption(
                    dest.readString()!!,
                    dest.readString()!!,
                    dest.readString(),
                    OptionsPopupOptionType.valueOf(dest.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<OptionsPopupOption?>(size)

        }
    }
}
