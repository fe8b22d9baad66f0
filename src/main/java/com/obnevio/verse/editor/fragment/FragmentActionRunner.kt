/*
 * Function object that resets the fragment's editor when invoked.
 */
package com.obnevio.verse.editor.fragment

internal class FragmentActionRunner(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.resetEditor()
    }
}
