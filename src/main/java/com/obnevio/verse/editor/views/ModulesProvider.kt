/*
 * Returns the toolbar's modules image view, found by resource id each time it is invoked.
 */
package com.obnevio.verse.editor.views

import android.widget.ImageView
import com.obnevio.verse.R

internal class ModulesProvider(private val toolbar: EditorToolbar) : () -> ImageView {
    override fun invoke(): ImageView {
        return toolbar.findViewById(R.id.modules)
    }
}
