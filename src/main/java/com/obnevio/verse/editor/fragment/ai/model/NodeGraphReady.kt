/*
 * Event with a single flag saying whether WebGL is supported; the JSON must supply it, since it
 * has no default.
 */
package com.obnevio.verse.editor.fragment.ai.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import bridge.BaseEvent

@JsonClass(generateAdapter = true)
@Keep
data class NodeGraphReady(
    val supportWebGL: Boolean
): BaseEvent()
