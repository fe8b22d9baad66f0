package com.evernote.android.collect.view

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * The easing of the mode switcher's slide.
 */
internal object ModeSwitcherInterpolators {
    @JvmStatic
    fun interpolator(): Interpolator = FastOutSlowInInterpolator()
}
