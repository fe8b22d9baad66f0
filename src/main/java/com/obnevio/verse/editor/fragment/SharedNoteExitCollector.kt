/*
 * Decides what an exit request does. If the view model marks the note as shared and an exit was
 * requested, it leaves the shared note and refreshes the home screen. Otherwise it hides the
 * keyboard and closes the editor. The emitted string itself is never read.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class SharedNoteExitCollector(private val fragment: SuperNoteFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                "What is your parameters: " +
                    "${SuperNoteFragment.getSuperNoteViewModelOf(fragment).getSharedNoteState().value}, " +
                    SuperNoteFragment.getSuperNoteViewModelOf(fragment).getExitRequestState().value,
                null
            )
        }
        // Comparing with true treats a null state as false, so an unset flag falls through to
        // closing the editor.
        if (SuperNoteFragment.getSuperNoteViewModelOf(fragment).getSharedNoteState().value == true &&
            SuperNoteFragment.getSuperNoteViewModelOf(fragment).getExitRequestState().value == true
        ) {
            if (Logger.isLoggable(5, null)) {
                Logger.log(5, "Looks like you are manually to exit shared note", null)
            }
            SuperNoteFragment.getSuperNoteViewModelOf(fragment).exitSharedNote()
            (fragment.requireActivity() as? MainActivity)?.refreshHomeFragment()
        } else {
            fragment.editorToolbar?.hideSoftKeyboard()
            fragment.closeEditor()
        }
    }
}
