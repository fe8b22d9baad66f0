// Stands in for Anko Commons' dip() (dp to px on a Context).
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
