/*
 * Opens a NameFormatter for font size with the size label's current text, if a context exists.
 */
package com.obnevio.supernote.views

import shared.core.toolbar.style.FontStyleType

internal class FontSizeClickAction(private val view: FontStyleView) : () -> Unit {
    override fun invoke() {
        view.context?.let {
            NameFormatter(it, FontStyleType.FONT_SIZE, view.dispatcher, view.fontSizeText.text.toString()).show()
        }
    }
}
