/*
 * Event requesting an options popup. It carries body text, choices, cancel text and the on-screen
 * rectangle the popup originates from, with correlationId identifying the request. Equality and
 * hashing are written by hand because options is an array.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.DimensionsRectangle
import com.evernote.android.ce.binding.OptionsPopupOption
import com.squareup.moshi.JsonClass
import java.util.Arrays

@JsonClass(generateAdapter = true)
class OptionsPopupRequest(
    val correlationId: String,
    val bodyText: String,
    val options: Array<OptionsPopupOption>,
    val cancelText: String,
    val originationArea: DimensionsRectangle,
    val version: String = ""
) : CeEvent() {
    /**
     * version takes no part in equality or hashing, so requests that differ only in version
     * compare equal, although toString includes it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionsPopupRequest) return false

        if (correlationId != other.correlationId) return false
        if (bodyText != other.bodyText) return false
        // Arrays.equals compares elements pairwise, whereas != on arrays would compare references
        // only.
        if (!Arrays.equals(options, other.options)) return false
        if (cancelText != other.cancelText) return false
        return originationArea == other.originationArea
    }

    override fun hashCode(): Int {
        var result = correlationId.hashCode()
        result = 31 * result + bodyText.hashCode()
        // Arrays.hashCode hashes the elements, which keeps this consistent with the element-wise
        // check in equals.
        result = 31 * result + Arrays.hashCode(options)
        result = 31 * result + cancelText.hashCode()
        result = 31 * result + originationArea.hashCode()
        return result
    }

    override fun toString(): String = buildString(72) {
        append("OptionsPopupRequest").append("(")
                .append("correlationId=").append(correlationId)
                .append(", bodyText=").append(bodyText)
                .append(", options=").append(Arrays.toString(options))
                .append(", cancelText=").append(cancelText)
                .append(", originationArea=").append(originationArea)
                .append(", version=").append(version)
                .append(")")
    }
}
