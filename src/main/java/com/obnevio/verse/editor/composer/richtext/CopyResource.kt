/*
 * Describes one resource by file name, size, hash, MIME type, reference and source guid, with an
 * optional local Attachment, and turns it into a key/value JsonBuilder object.
 */
package com.obnevio.verse.editor.composer.richtext

import account.JsonBuilder
import androidx.annotation.Keep
import attachment.model.Attachment

@Keep
data class CopyResource(
    val filename: String,
    val filesize: Int,
    val hash: String,
    val mime: String,
    val reference: String,
    var fromGuid: String,
    var localAttachment: Attachment?
) {

    /**
     * The hash parameter shadows the hash property, so the JSON gets the caller's value; reference
     * is not written at all.
     */
    fun toCommonEditorJson(hash: String): JsonBuilder {
        val result = JsonBuilder.create()
        result.put(filename, "filename")
        result.put(filesize, "filesize")
        result.put(hash, "hash")
        result.put(mime, "mime")
        result.put(fromGuid, "from")
        // The attachment keys, plus metaexist set to true, appear only when localAttachment is
        // non-null; otherwise the result holds just the five base keys.
        localAttachment?.let {
            result.put(true, "metaexist")
            result.put(it.progress, "progress")
            result.put(it.downloadStateName, "state")
            result.put(it.uploadStatus.status, "uploadstate")
        }
        return result
    }
}
