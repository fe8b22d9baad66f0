package com.obnevio.verse.extentions

/**
 * Data classes to store view's padding/margin from attributes
 */
sealed class InsetsSpec {
    /**
     * These are values captured once when the listener is installed, so insets can be added to the
     * original spacing and not piled on repeatedly.
     */
    data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int) :
        InsetsSpec()

    data class InitialMargin(val left: Int, val top: Int, val right: Int, val bottom: Int) :
        InsetsSpec()
}
