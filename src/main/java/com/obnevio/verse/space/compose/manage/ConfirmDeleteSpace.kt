/*
 * Confirms space deletion by hiding the delete dialog first, asking the view model to delete the
 * current space forever, then clearing the shared input text. No network check is made here.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel

internal class ConfirmDeleteSpace(
    private val spaceManageViewModel: SpaceManageViewModel,
    private val showDeleteSpaceDialog: MutableState<Boolean>,
    private val inputStringHolder: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        showDeleteSpaceDialog.value = false
        spaceManageViewModel.deleteCurrentManageVerseSpaceForever()
        inputStringHolder.value = ""
    }
}
