/*
 * Returns the toolbar's default group view, found by resource id on every call to invoke.
 */
package com.obnevio.verse.editor.views

import android.view.ViewGroup
import com.obnevio.verse.R

internal class DefaultGroupProvider(private val toolbar: EditorToolbar) : () -> ViewGroup {
    override fun invoke(): ViewGroup {
        return toolbar.findViewById(R.id.default_group)
    }
}
