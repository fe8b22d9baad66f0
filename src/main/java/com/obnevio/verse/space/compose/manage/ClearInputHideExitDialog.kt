/*
 * Empties the shared input text and hides the exit-space dialog, so that dialog next opens with a
 * blank field.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

internal class ClearInputHideExitDialog(
    private val inputStringHolder: MutableState<String>,
    private val showExitSpaceDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        inputStringHolder.value = ""
        showExitSpaceDialog.value = false
    }
}
