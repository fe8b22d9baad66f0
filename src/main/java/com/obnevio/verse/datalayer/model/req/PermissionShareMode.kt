/*
 * Lists the two share modes, space and note, each paired with a lowercase string value, and makes
 * them Parcelable. A Parcel stores the constant's name rather than that value, and the creator
 * restores the constant with valueOf.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * With no generated adapter, Moshi's standard enum handling matches constant names such as
 * "SPACE", not the value strings.
 */
@JsonClass(generateAdapter = false)
enum class PermissionShareMode(val value: String) : Parcelable {
    // 空间
    SPACE("space"),

    // 笔记
    NOTE("note");

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionShareMode> = PermissionShareModeCreator()
    }

    class PermissionShareModeCreator : Parcelable.Creator<PermissionShareMode> {
        override fun createFromParcel(parcel: Parcel): PermissionShareMode =
            valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<PermissionShareMode?> {
            return arrayOfNulls(size)
        }
    }
}
