/*
 * Data class bundling nullable note content, a note version and draft resources, compared by
 * value.
 */
package com.evernote.ui.note.bean

import androidx.annotation.Keep
import com.evernote.note.composer.draft.DraftResource

@Keep
data class RecoveryEvent  (
    var content: String?,
    var noteVersion: NoteVersion?,
    var resources : ArrayList<DraftResource>?,
)
