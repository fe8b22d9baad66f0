/*
 * Confirms leaving the space by hiding the exit dialog, asking the view model to exit the current
 * space, then clearing the shared input text. No network check is made here.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel

internal class ConfirmExitSpace(
    private val spaceManageViewModel: SpaceManageViewModel,
    private val showExitSpaceDialog: MutableState<Boolean>,
    private val inputStringHolder: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        showExitSpaceDialog.value = false
        spaceManageViewModel.exitCurrentManageVerseSpace()
        inputStringHolder.value = ""
    }
}
