/*
 * Each emitted note menu action first shows a delete confirmation alert, and the view model's
 * onNoteAction runs with that same action only when the confirm button is tapped.
 */
package com.obnevio.verse.main

import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import com.obnevio.verse.widget.VerseAlertDialog
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class ShowDeleteAlertDialogCollector(private val fragment: DirectoryTreeFragment) :
    FlowCollector<DirectoryTreeNoteMenu> {

    override suspend fun emit(value: DirectoryTreeNoteMenu) {
        Logger.d("showDeleteAlertDialogFlow: $value")

        VerseAlertDialog.AlertBuilder()
            .apply {
                setTitle(R.string.delete_note_alert_title)
                setMessage(R.string.delete_note_alert_content)
                // The confirm button is tinted with the palette's error color to mark the delete
                // as destructive.
                setConfirmButton(
                    color = VerseColorPalette.error,
                    listener = { fragment.viewModel.onNoteAction(value) }
                )
            }.show(manager = fragment.childFragmentManager)
    }
}
