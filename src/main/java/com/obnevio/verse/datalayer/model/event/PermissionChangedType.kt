/*
 * Lists permission levels, each with an Int value; the nonzero values 0x4, 0x8 and 0x200 are
 * single distinct bits.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = false)
@Parcelize
enum class PermissionChangedType(val value: Int) : Parcelable {
    NO_PERMISSION(0),
    PERMISSION_CAN_COMMENT(0x4),
    PERMISSION_CAN_VIEW(0X8),
    PERMISSION_CAN_EDIT(0x200);

    companion object
}
