/*
 * Updates a note's title through the view model's treeUtils, passing null for both remaining
 * arguments.
 */
package com.obnevio.verse.main.viewmodel

internal class UpdateTitleCoroutine(
    private val viewModel: DirectoryTreeViewModel,
    private val noteGuid: String,
    private val title: String
) {
    suspend operator fun invoke() {
        viewModel.treeUtils.updateNoteTitle(noteGuid, title, null, null)
    }
}
