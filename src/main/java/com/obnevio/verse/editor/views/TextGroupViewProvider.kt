/*
 * Returns the toolbar's text group horizontal scroll view, found by id on each call.
 */
package com.obnevio.verse.editor.views

import com.obnevio.verse.R

internal class TextGroupViewProvider(private val toolbar: EditorToolbar) : () -> ReboundHorizontalScrollView {

    override fun invoke(): ReboundHorizontalScrollView =
        toolbar.findViewById<ReboundHorizontalScrollView>(R.id.text_group)
}
