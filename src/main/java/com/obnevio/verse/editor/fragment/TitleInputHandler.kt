/*
 * Handles new title text by trimming it and syncing it to the view model; when a current note
 * exists, it also passes the trimmed title to the command dispatcher's updateTags for that note's
 * guid.
 */
package com.obnevio.verse.editor.fragment

internal class TitleInputHandler(private val fragment: SuperNoteFragment) :
    (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) {
        fragment.superNoteViewModel.syncTitle(text.trim().toString())
        fragment.superNoteViewModel.currentNote?.let {
            val title = text.trim().toString()
            fragment.getCommandDispatcher().updateTags(noteGuid = it.noteGuid, text = title)
        }
    }
}
