/*
 * Shows or hides the comment bottom sheet and its view for a visibility flag, and does nothing
 * when the fragment has no bottom sheet behavior.
 */
package com.obnevio.verse.editor.fragment

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obnevio.verse.editor.views.EditorToolbar

internal class ThreadVisibilityUpdater(
    private val fragment: SuperNoteFragment,
    private val visible: Boolean
) {
    fun update() {
        fragment.bottomSheetBehavior?.let { behavior ->
            if (visible) {
                val toolbar: EditorToolbar? = fragment.editorToolbar
                toolbar?.hideSoftKeyboard()
                // Only a hidden sheet is reopened, half expanded with a peek height of half the
                // screen; on a 2000-pixel-tall display the peek height becomes 1000.
                if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.peekHeight = fragment.resources.displayMetrics.heightPixels / 2
                    behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    fragment.richTextComposer?.let {
                        // Sends an empty key event through the editor web view's input connection
                        BaseInputConnection(it.webView, true).sendKeyEvent(KeyEvent(0, 0))
                    }
                }

                fragment.commentSheetView?.visibility = View.VISIBLE
            } else {
                // Hiding sets the sheet to hidden, and GONE also takes the comment view out of
                // layout.
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                fragment.commentSheetView?.visibility = View.GONE
            }
        }
    }
}
