package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep
import e3.b

@Keep
data class CommonEditorStyleValue(
    var annotate: Boolean = false,
    var heading: String = "",
    @field:b("fontname")
    var fontName: String? = null,
    @field:b("fontsize")
    var fontSize: Float? = null,
    @field:b("forecolor")
    var foreColor: String? = null,
    @field:b("insertunorderedlist")
    var insertUnorderedList: String? = null,
    @field:b("highlight")
    var highlight: String? = null,
    @field:b("lineheight")
    var lineHeight: String? = null
)
