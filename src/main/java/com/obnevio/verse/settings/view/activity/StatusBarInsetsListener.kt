/*
 * Insets callback that keeps a view below the status bar. It sets the view's top margin to its
 * initial top margin plus the current status bar inset; initial padding is ignored. For example,
 * an 8 px initial margin and a 63 px status bar give 71 px.
 */
package com.obnevio.verse.settings.view.activity

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.obnevio.verse.extentions.InsetsSpec

object StatusBarInsetsListener : Function4<View, WindowInsetsCompat, InsetsSpec.InitialPadding, InsetsSpec.InitialMargin, Unit> {
    override fun invoke(
        view: View,
        windowInsetsCompat: WindowInsetsCompat,
        _initialPadding: InsetsSpec.InitialPadding,
        initialMargin: InsetsSpec.InitialMargin,
    ) {
        val systemBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Starting from the initial margin, not the current one, stops repeated inset
            // dispatches from adding the inset more than once.
            topMargin = initialMargin.top + systemBarInsets.top
            // Reassigning the params makes the view request a new layout; the cast above throws if
            // the view's params are not MarginLayoutParams.
            view.layoutParams = this
        }
    }
}
