/*
 * Captures the view's padding and margins once, then installs an InsetsListener that hands those
 * same values to the callback on every dispatch. This lets the callback work from the originals
 * rather than from values it changed itself. An insets pass is requested at once if the view is
 * attached, otherwise on its first attach. doOnApplyWindowInsets is an alias.
 */
package com.obnevio.verse.extentions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * A way to use window insets easier.
 * @param block The callback invoked on insets change
 */
fun View.applyInsetsPadding(
    block: (View, WindowInsetsCompat, InsetsSpec.InitialPadding, InsetsSpec.InitialMargin) -> Unit
) {
    val initialPadding = InsetsSpec.InitialPadding(
        left = paddingLeft,
        top = paddingTop,
        right = paddingRight,
        bottom = paddingBottom
    )

    // Any layout params that aren't MarginLayoutParams, including null, throw
    // IllegalArgumentException.
    val initialMargin = when (val layoutParams = layoutParams) {
        is ViewGroup.MarginLayoutParams -> {
            InsetsSpec.InitialMargin(
                left = layoutParams.leftMargin,
                top = layoutParams.topMargin,
                right = layoutParams.rightMargin,
                bottom = layoutParams.bottomMargin
            )
        }
        else -> throw IllegalArgumentException("Invalid view layout params")
    }

    ViewCompat.setOnApplyWindowInsetsListener(
        this, InsetsListener(block, initialPadding, initialMargin)
    )

    when (isAttachedToWindow) {
        true -> requestApplyInsets()
        else -> addOnAttachStateChangeListener(RequestInsetsOnAttach())
    }
}

fun View.doOnApplyWindowInsets(
    block: (View, WindowInsetsCompat, InsetsSpec.InitialPadding, InsetsSpec.InitialMargin) -> Unit
) = applyInsetsPadding(block)
