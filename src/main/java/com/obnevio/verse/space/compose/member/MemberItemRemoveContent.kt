/*
 * Supplies the remove entry of the member permission popup as a labelled item that reacts to
 * clicks.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.obnevio.verse.R
import verse.model.VerseMember

private class MemberItemRemoveContent(
    val spaceMember: VerseMember?,
    val onSpaceMemberRemoved: (spaceMember: VerseMember?) -> Unit,
    val showSelectedPermissionPopupWindow: MutableState<Boolean>,
) : @Composable () -> Unit {
    /**
     * A click first hides the popup, then passes the member to onSpaceMemberRemoved. spaceMember
     * must be non-null when this is composed, or the forced unwrap throws.
     */
    @Composable
    override fun invoke(): Unit = SpaceMemberRemovePopupWindowItem(
        itemText = stringResource(R.string.space_member_invite_permission_remove),
        onItemClicked = {
            showSelectedPermissionPopupWindow.value = false
            onSpaceMemberRemoved(spaceMember)
        },
        spaceMember = spaceMember!!,
    )
}
