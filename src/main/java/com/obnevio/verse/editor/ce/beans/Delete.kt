/*
 * Holds three nullable identifiers that describe one entry of a deletion list.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

@Keep
data class Delete(
    var slotGuid: String?,
    var linkType: String?,
    var noteGuid: String?
)
