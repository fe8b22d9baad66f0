/*
 * Parcelable holder of one nullable string, also read and written as JSON.
 */
package com.evernote.android.ce.binding

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Element(
    val value: String?
) : Parcelable
