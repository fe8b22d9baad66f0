/*
 * Pushes a view below the status bar by setting its top margin from the window insets; padding is
 * left untouched.
 */
package com.obnevio.verse.main

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.obnevio.verse.extentions.InsetsSpec

internal object AvatarConfigurer :
    (View, WindowInsetsCompat, InsetsSpec.InitialPadding, InsetsSpec.InitialMargin) -> Unit {
    override fun invoke(
        view: View,
        insets: WindowInsetsCompat,
        initialPadding: InsetsSpec.InitialPadding,
        initialMargin: InsetsSpec.InitialMargin
    ) {
        // 上外边距 = 初始上外边距 + 状态栏高度
        val status = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // Starts from the initial margin, not the current one, so repeated inset passes don't
        // stack: 16 plus a 24 inset gives 40 each time.
        params.topMargin = initialMargin.top + status
        view.layoutParams = params
    }
}
