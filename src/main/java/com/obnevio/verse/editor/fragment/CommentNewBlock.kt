package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** The toolbar's new-comment button: the comment sheet opens on the current selection. */
internal class CommentNewBlock(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            fragment.hideKeyboardAndWait()
            fragment.showSingleThreadDialog()
        }
    }
}
