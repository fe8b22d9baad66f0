package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Event sent by CE to hide a solid background behind the CE WebView
 */
@JsonClass(generateAdapter = true)
class HideFullscreenBackgroundEvent : CeEvent()
