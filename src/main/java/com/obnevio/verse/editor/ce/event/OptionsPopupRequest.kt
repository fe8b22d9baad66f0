/*
 * Holds a request to show a popup of choices: a correlation id, body text, an options array,
 * cancel text, the rectangle the popup comes from, and a version string that defaults to empty.
 * Moshi reads and writes it through its adapter.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass
import com.obnevio.verse.editor.ce.binding.DimensionsRectangle
import com.obnevio.verse.editor.ce.binding.OptionsPopupOption

@JsonClass(generateAdapter = true)
data class OptionsPopupRequest(
    val correlationId: String,
    val bodyText: String,
    val options: Array<OptionsPopupOption>,
    val cancelText: String,
    val originationArea: DimensionsRectangle,
    val version: String = "",
) : CeEvent() {
    // version takes no part in equality or hashing.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionsPopupRequest) return false
        // Arrays compare by reference under ==, so options is compared element by element, and
        // hashCode uses contentHashCode to stay consistent with this.
        return this.correlationId == other.correlationId &&
            this.bodyText == other.bodyText &&
            this.options.contentEquals(other.options) &&
            this.cancelText == other.cancelText &&
            this.originationArea == other.originationArea
    }

    override fun hashCode(): Int {
        var result = correlationId.hashCode()
        result = 31 * result + bodyText.hashCode()
        result = 31 * result + options.contentHashCode()
        result = 31 * result + cancelText.hashCode()
        result = 31 * result + originationArea.hashCode()
        return result
    }
}
