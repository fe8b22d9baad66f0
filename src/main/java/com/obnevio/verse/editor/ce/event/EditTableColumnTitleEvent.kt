/*
 * Event describing a table column title and its text styling; the four string style fields default
 * to empty, so JSON without them still decodes.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditTableColumnTitleEvent(
    var pos: Int,
    var column: Int,
    var currentName: String,
    var bold: Boolean,
    var italic: Boolean,
    var underline: Boolean,
    var strike: Boolean,
    var fontsize: Int,
    var forecolor: String = "",
    var highlight:String = "",
    var textalign:String = "",
    var backgroundcolor:String = "",
) : CeEvent()
