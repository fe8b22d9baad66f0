/*
 * CeEvent reporting a table position and a boolean statistic state flag.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SmartTableActiveEvent internal constructor(
    val pos: Int,
    val statisticState: Boolean
) : CeEvent()
