/*
 * A CeEvent with no properties of its own, serialized as an empty object.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CloseSuperTemplateEvent : CeEvent()
