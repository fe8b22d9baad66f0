/*
 * Form dialog element that shows informational text; type defaults to "infoText" and sortOrder is
 * fixed at 0.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class FormDialogElementInfoText(
    override val type: String = "infoText",

    val content: String
) : FormDialogElement(type, 0)
