package com.obnevio.verse.extentions

import android.content.res.Resources
import android.util.TypedValue

/**
 * This many dp, in whole pixels of the device's display.
 */
val Int.px2Int: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
    ).toInt()
