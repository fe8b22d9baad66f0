/*
 * Adapts a lambda to the insets listener interface. It passes along the padding and margin
 * captured when the listener was built, so every dispatch sees the same starting values.
 */
package com.obnevio.verse.extentions

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Wrapper [androidx.core.view.OnApplyWindowInsetsListener] to pass view's padding/margin as it's parameters
 */
class InsetsListener(
    private val block: View.(WindowInsetsCompat, InsetsSpec.InitialPadding, InsetsSpec.InitialMargin) -> Unit,
    private val initialPadding: InsetsSpec.InitialPadding,
    private val initialMargin: InsetsSpec.InitialMargin
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        block(v, insets, initialPadding, initialMargin)
        // Insets are returned unchanged, not consumed.
        return insets
    }
}
