/*
 * Hides the comment sheet on the first finger down over the mask and takes every touch, so none
 * reaches the views beneath.
 */
package com.obnevio.verse.editor.fragment

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** A touch on the mask closes the comment sheet. */
internal class CommentMaskTouchListener(private val fragment: SuperNoteFragment) : View.OnTouchListener {
    /**
     * The lint check is silenced because this listener never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
        // Returning true for moves and ups as well keeps the whole gesture from falling through to
        // the editor under the mask.
        return true
    }
}
