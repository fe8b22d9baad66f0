/*
 * Holds editor style values for Gson, whose field-level serialized names map lowercase JSON keys
 * such as fontsize onto camel-case properties.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so absent JSON
 * keys keep these defaults.
 */
@Keep
data class CommonEditorStyleValue(
    var annotate: Boolean = false,
    var heading: String = "",
    @field:SerializedName("fontname")
    var fontName: String? = null,
    @field:SerializedName("fontsize")
    var fontSize: Float? = null,
    @field:SerializedName("forecolor")
    var foreColor: String? = null,
    @field:SerializedName("insertunorderedlist")
    var insertUnorderedList: String? = null,
    @field:SerializedName("highlight")
    var highlight: String? = null,
    @field:SerializedName("lineheight")
    var lineHeight: String? = null
)
