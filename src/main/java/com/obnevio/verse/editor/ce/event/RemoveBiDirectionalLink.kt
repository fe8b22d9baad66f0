/*
 * A CeEvent carrying one required href; @Keep preserves it during code shrinking.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RemoveBiDirectionalLink(
    val href: String
) : CeEvent()
