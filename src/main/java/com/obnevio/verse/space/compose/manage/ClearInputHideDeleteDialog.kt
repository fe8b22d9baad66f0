/*
 * Empties the shared input text and hides the delete-space dialog, so that dialog next opens with
 * a blank field.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

internal class ClearInputHideDeleteDialog(
    private val inputStringHolder: MutableState<String>,
    private val showDeleteSpaceDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        inputStringHolder.value = ""
        showDeleteSpaceDialog.value = false
    }
}
