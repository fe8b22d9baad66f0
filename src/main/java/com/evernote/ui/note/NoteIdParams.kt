/*
 * A parameter map that starts with the fragment's note guid under NOTE_ID.
 */
package com.evernote.ui.note

import com.evernote.shared.model.keys.ParamKey

import java.util.HashMap

class NoteIdParams(fragment: CeNoteFragment) : HashMap<ParamKey, String?>() {
    init {
        put(ParamKey.NOTE_ID, fragment.noteGuid)
    }
}
