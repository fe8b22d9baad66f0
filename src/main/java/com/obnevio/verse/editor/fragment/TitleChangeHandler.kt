package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** A settled title edit (it settles on the debounce's thread) is written to the note, on the main thread. */
internal class TitleChangeHandler(private val fragment: SuperNoteFragment) : (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) {
        val title = text.trim().toString()
        fragment.lifecycleScope.launch {
            val note = fragment.superNoteViewModel.currentNoteItem() ?: return@launch
            if (note.title.orEmpty() != title && !fragment.isReadOnly()) {
                fragment.updateNoteTitle(title, "title", null)
            }
        }
    }
}
