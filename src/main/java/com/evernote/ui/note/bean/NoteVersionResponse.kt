/*
 * Wraps a list of note versions with a status code and a more-results flag.
 */
package com.evernote.ui.note.bean

import androidx.annotation.Keep

@Keep
class NoteVersionResponse {
    var code: Int = 0
    var more:Boolean = false
    var data = arrayListOf<NoteVersion>()
}
