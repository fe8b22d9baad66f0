/*
 * Mutable search hit whose fields default to empty strings and a null noteType, with getters
 * supplying display defaults.
 */
package com.obnevio.verse.search.data.bean

import androidx.annotation.Keep
import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.datalayer.model.note.NoteType

@Keep
data class SearchResultData(
    var noteGuid: String? = "",
    var spaceGuid: String = "",
    var slotGuid: String? = "",
    var title: String? = "",
    var content: String? = "",
    var emoji: String? = "",
    var noteType: NoteType? = null
) {
    /**
     * A null or empty emoji gives the fixed fallback icon.
     */
    val iconOrDefault: String
        get() = emoji?.ifEmpty { "\uD83D\uDCC4" } ?: "\uD83D\uDCC4"
    /**
     * A null or empty title gives Note.defaultTitle, not a string resource.
     */
    val titleOrDefault: String
        get() = title?.ifEmpty { Note.defaultTitle } ?: Note.defaultTitle
}
