package com.obnevio.verse.editor.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obnevio.verse.extentions.hideSoftKeyboard

/**
 * Bottom-sheet listener that hides the fragment's `bottomSheetView` once the sheet is
 * hidden; in any other state it dismisses the soft keyboard from the editor toolbar
 * and shows the view.
 */
class BottomSheetStateListener(
    private val fragment: SuperNoteFragment,
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Only STATE_HIDDEN hides the view; every other state, including dragging and
            // settling, shows it.
            fragment.commentSheetView?.visibility = View.GONE
        } else {
            // The keyboard is dismissed before the sheet becomes visible so both are not on screen
            // together.
            fragment.editorToolbar?.let { it.hideSoftKeyboard() }
            fragment.commentSheetView?.visibility = View.VISIBLE
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // no-op
    }
}
