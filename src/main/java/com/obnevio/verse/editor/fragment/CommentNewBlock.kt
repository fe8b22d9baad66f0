package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** The toolbar's new-comment button: the comment input opens on the page's current selection. */
internal class CommentNewBlock(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            val selection = fragment.richTextComposer?.commandDispatcher?.getYSelection()
            fragment.hideKeyboardAndWait()
            ShowCommentDialogAction(fragment, fragment.superNoteViewModel)(selection)
        }
    }
}
