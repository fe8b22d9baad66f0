/*
 * Defines a content-change event with module, isEmpty and version, and gives it value equality:
 * equals and hashCode use the same three fields, so equal events hash alike.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContentChangedCeEvent(
    val module: String,
    val isEmpty: Boolean,
    val version: String,
) : CeEvent() {
    override fun toString(): String {
        return "ContentChangedCeEvent(module=$module, isEmpty=$isEmpty, version=$version)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentChangedCeEvent) return false

        if (module != other.module) return false
        if (isEmpty != other.isEmpty) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        var result = module.hashCode()
        // The Boolean adds 1 for true and 0 for false; with isEmpty true, this step gives 31 *
        // h(module) + 1 before version is folded in.
        result = 31 * result + (if (isEmpty) 1 else 0)
        result = 31 * result + version.hashCode()
        return result
    }
}
