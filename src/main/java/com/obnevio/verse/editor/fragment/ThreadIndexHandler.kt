/*
 * Shows the given text in the comment group label; null clears it.
 */
package com.obnevio.verse.editor.fragment

internal class ThreadIndexHandler(private val fragment: SuperNoteFragment) : (String?) -> Unit {
    override fun invoke(text: String?) {
        fragment.commentGroupText?.text = text
    }
}
