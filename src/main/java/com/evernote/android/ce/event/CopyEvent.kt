/*
 * Marks a copy action; the event carries no fields of its own.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CopyEvent : CeEvent()
