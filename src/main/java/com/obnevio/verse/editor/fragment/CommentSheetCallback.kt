/*
 * Keeps the comment mask and the bottom bar in step with the comment sheet: both are GONE only
 * while the sheet is hidden, and visible in every other state, including dragging and settling.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The mask behind the comment sheet shows while the sheet is open. */
internal class CommentSheetCallback(private val fragment: SuperNoteFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val hidden = newState == BottomSheetBehavior.STATE_HIDDEN
        fragment.commentMaskView?.visibility = if (hidden) View.GONE else View.VISIBLE
        fragment.bottomBar?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * Slide offsets are ignored; only state changes move the mask and bar.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
