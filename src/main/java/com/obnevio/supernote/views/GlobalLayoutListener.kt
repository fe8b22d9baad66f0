package com.obnevio.supernote.views

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Follows the soft keyboard in the smart table format dialog: when it opens, the open sub-panel
 * is folded, since panel and keyboard take the same space.
 */
internal class GlobalLayoutListener(private val dialog: SmartTableFormatDialog) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val decorView = dialog.window?.decorView ?: return
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val height = decorView.resources.displayMetrics.heightPixels - rect.bottom
        // Only a change of the keyboard height counts; repeated layouts at the same height do nothing.
        if (height == dialog.lastHeight) {
            return
        }
        dialog.lastHeight = height
        dialog.keyboardVisible = height > 0
        if (dialog.keyboardVisible && dialog.container?.visibility == View.VISIBLE) {
            dialog.container?.visibility = View.GONE
        }
    }
}
