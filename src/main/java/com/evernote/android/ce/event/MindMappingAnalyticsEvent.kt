package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Sent by CE when the mind map reports a use for analytics; it carries no data.
 */
@JsonClass(generateAdapter = true)
class MindMappingAnalyticsEvent : CeEvent()
