/*
 * Hands the toolbar the rich-text composer's style state, block state and command dispatcher, each
 * read through the fragment on every access rather than kept here.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.CommonEditorBlockState
import com.obnevio.verse.editor.ce.beans.CommonEditorStyleState
import com.obnevio.verse.editor.views.EditorToolbar

/** Gives the toolbar the editor's style state and command dispatcher. */
internal class FragmentCeCommandDispatcher(private val fragment: SuperNoteFragment) : EditorToolbar.CeDispatcher {
    /**
     * Null while the fragment has no composer or the composer has no style tracker; the toolbar
     * has to cope with that.
     */
    override val editorStyleState: CommonEditorStyleState?
        get() = fragment.richTextComposer?.styleTracker?.styleState

    /**
     * Looked up again on each call, so a composer created later is picked up.
     */
    override fun getCommandDispatcher(): CeCommandDispatcher? = fragment.richTextComposer?.commandDispatcher

    /**
     * Null under the same conditions as the style state.
     */
    override val activeBlockState: CommonEditorBlockState?
        get() = fragment.richTextComposer?.styleTracker?.blockState
}
