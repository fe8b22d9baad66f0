/*
 * Null and empty thread lists both hide the comment sheet; a non-empty list changes nothing, and
 * the sheet is not reopened here.
 */
package com.obnevio.verse.editor.fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obnevio.verse.editor.ce.beans.CommentThread

/** With no thread left the comment sheet closes. */
internal class ThreadDataHandler(private val fragment: SuperNoteFragment) : (List<CommentThread>?) -> Unit {
    override fun invoke(threads: List<CommentThread>?) {
        if (threads.isNullOrEmpty()) {
            fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }
}
