/*
 * Bundles a nullable mutable Delete list with note, space and version strings.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

@Keep
data class DeleteLinkNoteInfo(
    var deleteList: MutableList<Delete>?,
    var noteGuid: String?,
    var spaceGuid: String?,
    var version: String?
)
