/*
 * Event carrying one required href string, which stays mutable after parsing.
 */
package com.obnevio.verse.editor.fragment.ai.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import bridge.BaseEvent

@JsonClass(generateAdapter = true)
@Keep
data class OpenLink(
    var href: String
): BaseEvent()
