/*
 * Wraps the fragment's comment refresh as a callback that takes no arguments.
 */
package com.obnevio.verse.editor.fragment

internal class RefreshSuperNoteAction(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.onCommentRefresh()
    }
}
