/*
 * Carries style values rather than on/off flags, as text or numbers mapped from lowercase JSON
 * keys.
 */
package com.evernote.note.composer.richtext.ce.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave the nullable fields null. insertunorderedlist and highlight are strings here
 * but booleans in the state bean.
 */
@Keep
data class CommonEditorStyleValue(var annotate: Boolean = false, var heading: String = "",
    @SerializedName("fontname")
    var fontName: String? = null, @SerializedName("fontsize")
    var fontSize: Int? = null,
    @SerializedName("forecolor")
    var foreColor: String? = null, @SerializedName("insertunorderedlist")
    var insertUnorderedList: String? = null,
    @SerializedName("highlight")
    var highlight: String? = null, @SerializedName("lineheight")
    var lineHeight: String? = null)
