/*
 * Menu option for changing a related note; it reacts only to a LinkMenuEvent with a fragment
 * present, parsing the event's href as a Uri, and ignores every other event.
 */
package com.obnevio.verse.editor.dialog

import android.net.Uri
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.event.LinkMenuEvent

object ChangeRelatedNoteMenuItem : DialogOption(R.string.change_related_note, DialogOption@{ fragment, _, event, _ ->
    when (event) {
        is LinkMenuEvent -> {
            if (fragment == null) {
                return@DialogOption
            }
            Uri.parse(event.href)
        }

        else -> {

        }
    }
})
