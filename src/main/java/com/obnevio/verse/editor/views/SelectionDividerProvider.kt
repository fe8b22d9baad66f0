/*
 * Returns the toolbar's selection divider view, looked up by resource id each time it is invoked.
 */
package com.obnevio.verse.editor.views

import android.view.View
import com.obnevio.verse.R

internal class SelectionDividerProvider(private val toolbar: EditorToolbar) :() -> View {
    override fun invoke(): View {
        return toolbar.findViewById(R.id.selection_divider)
    }
}
