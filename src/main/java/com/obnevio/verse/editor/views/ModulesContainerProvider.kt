/*
 * Returns the toolbar's modules container view group, found by id on each call.
 */
package com.obnevio.verse.editor.views

import android.view.ViewGroup
import com.obnevio.verse.R

internal class ModulesContainerProvider(private val toolbar: EditorToolbar) : () -> ViewGroup {

    override fun invoke(): ViewGroup = toolbar.findViewById<ViewGroup>(R.id.modules_container)
}
