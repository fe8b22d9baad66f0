package com.obnevio.verse.editor.fragment

/** Called when the link-page dialog closes: the editor gets its focus back. */
internal class LinkPageSelectedCallback(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.editorToolbar?.ceFocusJsonString?.let { fragment.getEditorCe()?.restoreFocus(it) }
    }
}
