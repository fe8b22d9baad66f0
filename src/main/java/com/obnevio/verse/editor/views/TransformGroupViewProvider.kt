/*
 * Returns the toolbar's transform group horizontal scroll view, found by id on each call.
 */
package com.obnevio.verse.editor.views

import com.obnevio.verse.R

internal class TransformGroupViewProvider(private val toolbar: EditorToolbar) : () -> ReboundHorizontalScrollView {

    override fun invoke(): ReboundHorizontalScrollView =
        toolbar.findViewById<ReboundHorizontalScrollView>(R.id.transform_group)
}
