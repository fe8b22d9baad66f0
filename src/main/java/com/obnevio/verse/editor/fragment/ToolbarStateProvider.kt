/*
 * Adapts the fragment to the toolbar's CeDispatcher interface by forwarding block and style state
 * queries to the composer's style tracker.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.CommonEditorBlockState
import com.obnevio.verse.editor.ce.beans.CommonEditorStyleState
import com.obnevio.verse.editor.views.EditorToolbar

class ToolbarStateProvider(private val fragment: SuperNoteFragment) : EditorToolbar.CeDispatcher {
    /**
     * Returns null when either the composer or its style tracker is absent.
     */
    override fun getBlockState(): CommonEditorBlockState? = fragment.richTextComposer?.styleTracker?.getBlockState()

    override fun getStyleState(): CommonEditorStyleState? = fragment.richTextComposer?.styleTracker?.getStyleState()

    /**
     * Uses !!, so a null dispatcher throws NullPointerException.
     */
    override fun getCeCommands(): CeCommandDispatcher = SuperNoteFragment.getCeCommandDispatcher(fragment)!!
}
