/*
 * Event for editing a table column title, carrying position, column, current name, style flags,
 * font size and colour and alignment strings.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * The four colour and alignment strings default to empty when absent from JSON.
 */
@JsonClass(generateAdapter = true)
data class EditTableColumnTitleEvent(
    val pos: Int,
    val column: Int,
    val currentName: String,
    var bold: Boolean,
    var italic: Boolean,
    var underline: Boolean,
    var strike: Boolean,
    val fontsize: Int,
    val forecolor: String = "",
    val highlight: String = "",
    val textalign: String = "",
    val backgroundcolor: String = "",
) : CeEvent()
