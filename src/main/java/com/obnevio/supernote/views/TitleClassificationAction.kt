/*
 * Opens a NameFormatter for heading level with callback. It passes the heading icon's tag if that
 * is a String, else T's value.
 */
package com.obnevio.supernote.views

import heading.HeadingLevel as HeadingType
import shared.core.toolbar.style.FontStyleType

internal class TitleClassificationAction(private val view: FontStyleView) : ((String) -> Unit) -> Unit {
    override fun invoke(callback: (String) -> Unit) {
        view.context?.let {
            NameFormatter(it, FontStyleType.FONT_WEIGHT, view.dispatcher, view.headingIcon.tag as? String ?: HeadingType.T.value, callback).show()
        }
    }
}
