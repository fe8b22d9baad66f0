/*
 * Hides the delete-space dialog but keeps the shared input text, unlike
 * ClearInputHideDeleteDialog.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

internal class HideDeleteSpaceDialog(private val showDeleteSpaceDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showDeleteSpaceDialog.value = false
    }
}
