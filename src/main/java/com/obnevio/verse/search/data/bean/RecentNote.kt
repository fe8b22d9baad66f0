/*
 * One recent-note entry, whose getters substitute display defaults.
 */
package com.obnevio.verse.search.data.bean

import androidx.annotation.Keep
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.note.NoteType

@Keep
data class RecentNote(
    val noteGuid: String?,
    val spaceGuid: String,
    var title: String?,
    val emoji: String?,
    val noteType: NoteType
) {
    /**
     * A null or empty emoji both give the same fixed fallback icon string.
     */
    val iconOrDefault: String
        get() = emoji?.ifEmpty { "\uD83D\uDCC4" } ?: "\uD83D\uDCC4"
    /**
     * A null or empty title gives the localized note_no_title string, read from the app context on
     * every access.
     */
    val titleOrDefault: String
        get() = title?.ifEmpty { AppGlobals.appContext.getString(R.string.note_no_title) } ?: AppGlobals.appContext.getString(R.string.note_no_title)
}
