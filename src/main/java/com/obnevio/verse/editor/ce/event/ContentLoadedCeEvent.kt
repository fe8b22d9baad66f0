/*
 * Defines a content-loaded event holding module and version, with equals and hashCode over both
 * fields so that equal events hash alike.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContentLoadedCeEvent(
    val module: String,
    val version: String,
) : CeEvent() {
    override fun toString(): String {
        return "ContentLoadedCeEvent(module=$module, version=$version)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentLoadedCeEvent) return false

        if (module != other.module) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        var result = module.hashCode()
        // The hash is 31 * h(module) + h(version), so the field order matters to the result.
        result = 31 * result + version.hashCode()
        return result
    }
}
