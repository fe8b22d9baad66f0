package com.obnevio.verse.editor.fragment

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.CoroutineScope

/** The top bar shows the open note's icon and title. */
internal class ToolbarTitleJob(
    private val fragment: SuperNoteFragment,
    private val emojiView: TextView?,
    private val toolbar: Toolbar,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.superNoteViewModel.observeCurrentNote().collect { note ->
            emojiView?.text = note.noteIcon
            toolbar.title = note.title.orEmpty()
        }
    }
}
