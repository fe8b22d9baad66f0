package com.obnevio.verse.editor.fragment

/** Called when the link-note dialog closes: the editor gets its focus back. */
internal class LinkEvernoteSelectedCallback(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.editorToolbar?.ceFocusJsonString?.let { fragment.getEditorCe()?.restoreFocus(it) }
    }
}
