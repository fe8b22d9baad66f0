/*
 * Makes a top spacer view exactly as tall as the status bar, taken from the window insets. For
 * example, a top inset of 72 px gives a view 72 px tall.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.obnevio.verse.extentions.InsetsSpec

object StatusBarInsetsApplier : (View, WindowInsetsCompat, InsetsSpec.InitialPadding, InsetsSpec.InitialMargin) -> Unit {

    override fun invoke(
        top: View,
        windowInsetsCompat: WindowInsetsCompat,
        padding: InsetsSpec.InitialPadding,
        margin: InsetsSpec.InitialMargin
    ) {
        val statusBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
        // This cast throws if the parent does not supply margin layout params.
        val layoutParams = (top.layoutParams as ViewGroup.MarginLayoutParams)
        layoutParams.height = statusBarInsets.top
        // Setting the params again asks for a new layout, so the new height takes effect.
        top.layoutParams = layoutParams
    }
}
