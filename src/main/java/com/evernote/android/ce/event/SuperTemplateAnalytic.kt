/*
 * A data-class CeEvent carrying category, action, label and event strings for Moshi.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuperTemplateAnalytic(val category: String, val action: String, val label: String, val event: String) : CeEvent()
