/*
 * Gives focus to the composer's web view, then to its command dispatcher, and returns null if
 * either one is absent.
 */
package com.obnevio.verse.editor.fragment

internal class FocusRichTextAction(private val fragment: SuperNoteFragment) : () -> Unit? {
    override fun invoke(): Unit? {
        fragment.richTextComposer?.webView?.requestFocus()
        return fragment.richTextComposer?.commandDispatcher?.focus()
    }
}
