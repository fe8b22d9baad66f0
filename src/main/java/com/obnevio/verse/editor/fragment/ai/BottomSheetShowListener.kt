/*
 * Once the dialog is shown, sets the background of its design_bottom_sheet container to
 * transparent.
 */
package com.obnevio.verse.editor.fragment.ai

import android.content.DialogInterface
import android.graphics.Color
import android.view.View

import com.obnevio.verse.R

/**
 * 设置dialog 背景透明
 */
class BottomSheetShowListener(
    val dialog: FixHeightBottomSheetDialog
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // The lookup runs on the constructor's dialog, not on the callback argument. A null result
        // is skipped.
        val stabilityParam = this.dialog.findViewById<View>(R.id.design_bottom_sheet)
        stabilityParam?.setBackgroundColor(Color.TRANSPARENT)
    }

}
