/*
 * Field-less CeEvent whose Moshi adapter handles an empty JSON object.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class ShowFullscreenBackgroundEvent internal constructor() : CeEvent() {
}
