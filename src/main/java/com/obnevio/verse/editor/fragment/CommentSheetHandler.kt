/*
 * Drives the comment sheet from a show flag: true reloads the threads and then expands the sheet;
 * false clears the pending comment and then hides it.
 */
package com.obnevio.verse.editor.fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel

/** Opening the sheet loads the threads; closing it clears the pending comment. */
internal class CommentSheetHandler(
    private val fragment: SuperNoteFragment,
    private val model: SuperNoteViewModel,
) : (Boolean?) -> Unit {
    override fun invoke(show: Boolean?) {
        // Null counts as hide, the same as false, so it also clears the pending state.
        if (show == true) {
            model.refreshComments()
            fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            model.clearPendingState()
            fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }
}
