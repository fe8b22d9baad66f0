/*
 * Serializable font record mapped from JSON. Only fontGuid is required; the title and the three
 * nullable Boolean flags are vars, so they can change after construction.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
class Font(val fontGuid: String, val fontUrl: String?, var fontTitle: String?, var isPurchaseSeparately: Boolean?, var disabledState: Boolean?, var isFree: Boolean?): Serializable
