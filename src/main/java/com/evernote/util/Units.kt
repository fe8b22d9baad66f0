package com.evernote.util

import java.text.NumberFormat

/** Quantities shown to the user. */
object Units {
    /** A part of a whole (0.25) as a whole percent of the device's locale ("25%"). */
    @JvmStatic
    fun toPercent(ratio: Double): String = NumberFormat.getPercentInstance().format(ratio)
}
