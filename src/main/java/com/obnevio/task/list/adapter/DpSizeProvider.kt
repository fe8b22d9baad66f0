/*
 * Lazy initializer that gives the pixel size of 50 dp from DensityUtils.
 */
package com.obnevio.task.list.adapter

import android.content.Context
import helper.android.display.DensityUtils

class DpSizeProvider(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return DensityUtils.dpToPx(context, 50)
    }
}
