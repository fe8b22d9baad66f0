/*
 * Declares a lambda-friendly contract mapping two swipe positions to a threshold, with Density as
 * receiver so dp values can become pixels.
 */
package com.obnevio.verse.compose.common

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density

/**
 * 用于Swipeable阈值的计算
 */
@ExperimentalMaterialApi
@Stable
fun interface ThresholdCalculator {
    fun Density.computeThreshold(fromValue: Float, toValue: Float): Float
}
