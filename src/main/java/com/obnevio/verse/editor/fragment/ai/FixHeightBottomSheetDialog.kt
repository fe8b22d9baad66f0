/*
 * Bottom-sheet dialog that opens at the full natural height of its content and pins the sheet to
 * the top, centered horizontally. Both setContentView overloads taking a View record that view.
 * onStart then uses the recorded view to size the sheet.
 */
package com.obnevio.verse.editor.fragment.ai

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

@StabilityInferred(parameters = 0)
class FixHeightBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Stays null if content was set some other way, and then onStart changes nothing.
     */
    private var contentView: View? = null

    override fun onStart() {
        super.onStart()
        contentView?.let {
            // The parent of the content view is the sheet container that BottomSheetBehavior.from
            // expects; it throws if that parent carries no bottom-sheet behavior.
            val layoutParams = (it.parent as View)
            val behavior = BottomSheetBehavior.from(layoutParams)
            // Measuring with 0, 0 (UNSPECIFIED for both dimensions) yields the content's natural
            // height, which becomes the peek height so the whole content is visible when shown.
            contentView?.measure(0, 0)
            behavior.peekHeight = contentView?.measuredHeight!!

            val params = layoutParams.layoutParams as CoordinatorLayout.LayoutParams
            // The sheet's CoordinatorLayout params are changed and set back so that the new
            // gravity takes effect.
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            layoutParams.layoutParams = params
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        contentView = view
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        contentView = view
    }
}
