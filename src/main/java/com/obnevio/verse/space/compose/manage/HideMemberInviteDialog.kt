/*
 * Hides the member-invite dialog but leaves the shared input text as typed, unlike
 * ClearInputHideMemberInviteDialog.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

internal class HideMemberInviteDialog(
    private val showSpaceMemberInviteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSpaceMemberInviteDialog.value = false
    }
}
