/*
 * Collects a deleted-state flag and updates the fragment: it shows or hides the delete container,
 * locks or unlocks the editor, and chooses whether the delete-full and recovery buttons appear.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.obnevio.verse.R
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class DeleteStatusCollector(
    private val fragment: SuperNoteFragment,
    private val view: View
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.d("delete status $value")
        fragment.deleteNoteContainer.isVisible = value
        if (value) {
            fragment.setEditorEnabled(false)
        } else {
            // Leaving the deleted state re-enables editing only if savingState is currently true.
            fragment.setEditorEnabled(fragment.superNoteViewModel.savingState.value)
        }
        val item = fragment.superNoteViewModel.currentNote
        val shouldShowDeleteFull: Boolean
        val shouldShowRecovery: Boolean
        // Both buttons show when no note is loaded and neither shows for shared notes; otherwise
        // both follow savingState, so an owned note with savingState false hides both.
        when {
            item == null -> {
                shouldShowDeleteFull = true
                shouldShowRecovery = true
            }
            item.isSharedNote() -> {
                shouldShowDeleteFull = false
                shouldShowRecovery = false
            }
            else -> {
                shouldShowDeleteFull = fragment.superNoteViewModel.savingState.value
                shouldShowRecovery = fragment.superNoteViewModel.savingState.value
            }
        }
        view.findViewById<TextView>(R.id.delete_full).isVisible = shouldShowDeleteFull
        view.findViewById<TextView>(R.id.recovery).isVisible = shouldShowRecovery
    }
}
