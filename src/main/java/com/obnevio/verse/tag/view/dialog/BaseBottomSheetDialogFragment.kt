/*
 * Base dialog fragment that, on every start, sets the bottom sheet's height to the window height
 * minus the status bar and a 34 margin. It also uses that value as the peek height. Any failure in
 * the view or behavior lookup is caught and logged instead of thrown.
 */
package com.obnevio.verse.tag.view.dialog

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obnevio.verse.R
import com.obnevio.verse.extentions.px2Int
import logging.Logger

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onStart() {
        super.onStart()
        kotlin.runCatching {
            val windowHeight = resources.displayMetrics.heightPixels
            val childViewHeight = 34.px2Int
            val context = requireContext()
            val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // Reads the system status bar dimension, or uses 0 when the resource is not found.
            val statusBarHeight = if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else 0
            // 设置dialog高度
            val maxHeight = (windowHeight - (childViewHeight + statusBarHeight)).toInt()//max height
            val bottomSheet =
                dialog?.findViewById<View>(R.id.design_bottom_sheet)
            val layoutParams = bottomSheet?.layoutParams as CoordinatorLayout.LayoutParams
            val bottomSheetBehavior = layoutParams.behavior as BottomSheetBehavior<*>
            layoutParams.height = maxHeight
            bottomSheet.layoutParams = layoutParams
            // Setting peekHeight equal to the height makes the collapsed state show the whole
            // sheet.
            bottomSheetBehavior.peekHeight = maxHeight//在屏幕中的高度
        }.onFailure {
            Logger.e("editTagDialogFragment onStart exception : $it")
        }
    }
}
