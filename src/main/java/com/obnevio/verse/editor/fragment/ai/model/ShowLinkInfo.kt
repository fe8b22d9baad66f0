/*
 * Event carrying an href and a type string, both required when parsing and both mutable
 * afterwards.
 */
package com.obnevio.verse.editor.fragment.ai.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import bridge.BaseEvent

@JsonClass(generateAdapter = true)
@Keep
data class ShowLinkInfo(
    var href: String,
    var type: String
): BaseEvent()
