/*
 * Asks the fragment to show the editor toolbar; nothing else happens here.
 */
package com.obnevio.verse.editor.fragment

internal class ShowKeyboardBlock(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.showEditorToolbar()
    }
}
