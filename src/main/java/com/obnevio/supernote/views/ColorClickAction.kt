/*
 * Opens a NameFormatter for font color, passing the color card's default background color as a
 * string.
 */
package com.obnevio.supernote.views

import shared.core.toolbar.style.FontStyleType

internal class ColorClickAction(private val view: FontStyleView) : () -> Unit {
    override fun invoke() {
        view.context?.let {
            NameFormatter(it, FontStyleType.FONT_COLOR, view.dispatcher, view.fontColorCard.cardBackgroundColor.defaultColor.toString()).show()
        }
    }
}
