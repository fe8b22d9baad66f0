/*
 * Confirm action for the role picker: it reads the shared selected-role state and passes that role
 * to the confirm callback.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.runtime.MutableState
import com.obnevio.microservice.verse.meta.VerseRole

private class ConfirmSelectionAction(
    private val onConfirmClicked: (VerseRole) -> Unit,
    private val currentSelectedPermissionRole: MutableState<VerseRole?>
) : () -> Unit {

    override fun invoke() {
        val localMemo = currentSelectedPermissionRole.value
        // With no role selected yet, the click does nothing.
        if (localMemo != null) {
            onConfirmClicked(localMemo)
        }
    }
}
