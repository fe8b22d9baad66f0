/*
 * Event reporting an RTE conversion finishing, with a code and version.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConvertRteFinishedEvent(val code: Int, val version: String) : CeEvent()
