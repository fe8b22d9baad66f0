/*
 * Groups a list of Add entries with note, space and version identifiers.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

@Keep
data class AddLinkNoteInfo(
    var addList: List<Add>?,
    var noteGuid: String?,
    var spaceGuid: String?,
    var version: String?
)
