/*
 * Returns the toolbar's text quote image view, looked up by resource id on every invoke.
 */
package com.obnevio.verse.editor.views

import android.widget.ImageView
import com.obnevio.verse.R

internal class TextQuoteProvider(private val toolbar: EditorToolbar) : () -> ImageView {
    override fun invoke(): ImageView {
        return toolbar.findViewById(R.id.text_quote)
    }
}
