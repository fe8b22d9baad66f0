/*
 * Applies an observed title string to the screen. The toolbar title shows the string, or a
 * no-title placeholder when it is null or empty. The title input is rewritten only when its text
 * differs from the string; after that, a non-null title is also passed to the composer's
 * dispatcher, and the cursor is moved to the end.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import android.widget.TextView
import com.obnevio.verse.R
import logging.Logger

internal class TitleUpdateAction(
    private val view: View?,
    private val fragment: SuperNoteFragment
) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        view?.findViewById<TextView>(R.id.toolbar_title)?.let { titleView ->
            if (it.isNullOrEmpty()) {
                titleView.text = fragment.getString(R.string.note_no_title)
            } else {
                titleView.text = it
            }
        }
        // Skipping equal text leaves the user's cursor where it is and avoids firing the field's
        // text watchers again for text it already shows.
        if (it != fragment.titleInput.text.toString()) {
            fragment.titleInput.setText(it)
            if (it != null) {
                fragment.richTextComposer?.commandDispatcher?.setTitle(it)
            }
            if (it != null) {
                val length = it.length
                // setSelection throws if the position is past the field's current text, so any
                // failure is logged instead of being thrown.
                runCatching {
                    fragment.titleInput.setSelection(length)
                }.onFailure {
                    if (Logger.isLoggable(6, null)) {
                        Logger.log(6, " titleLiveData update failed ", it)
                    }
                }
            }
        }
    }
}
