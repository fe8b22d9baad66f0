package com.obnevio.verse.editor.fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The toolbar's comment-history button: loads the threads and opens the comment sheet. */
internal class CommentHistoryBlock(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.superNoteViewModel.refreshComments()
        fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
