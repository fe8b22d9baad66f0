/*
 * Event carrying category, action and label strings; the fields are var, so a holder can change
 * them after parsing.
 */
package com.obnevio.verse.editor.fragment.ai.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import bridge.BaseEvent

@JsonClass(generateAdapter = true)
@Keep
data class GAtrackAnalytics(
    var category: String,
    var action: String,
    var label: String
): BaseEvent()
