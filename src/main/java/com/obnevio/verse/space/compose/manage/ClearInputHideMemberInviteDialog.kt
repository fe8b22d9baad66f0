/*
 * Empties the shared input text and hides the member-invite dialog, so a later invite starts from
 * a blank field.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

internal class ClearInputHideMemberInviteDialog(
    private val inputStringHolder: MutableState<String>,
    private val showSpaceMemberInviteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        inputStringHolder.value = ""
        showSpaceMemberInviteDialog.value = false
    }
}
