/*
 * Builds the remove entry of a member's permission popup. It shows the remove text through
 * SpaceMemberRemovePopupWindowItem, and a click hides the popup and reports the member. The
 * popup's visibility state belongs to the caller and is shared with the nested handler, which
 * writes to it.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.obnevio.verse.R
import verse.model.VerseMember

internal class RemoveMemberButton constructor(
    private val noteMember: VerseMember,
    private val onNoteMemberRemoved: (VerseMember) -> Unit,
    private val showSelectedPermissionPopupWindow: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A new click handler is created on each recomposition, holding the same member, callback
        // and visibility state as this button.
        SpaceMemberRemovePopupWindowItem(
            itemText = stringResource(R.string.space_member_invite_permission_remove),
            onItemClicked = RemoveMemberClickHandler(
                onNoteMemberRemoved,
                noteMember,
                showSelectedPermissionPopupWindow
            ),
            spaceMember = noteMember
        )
    }

    // Closes the permission popup before reporting the removal.
    private class RemoveMemberClickHandler(
        private val onNoteMemberRemoved: (VerseMember) -> Unit,
        private val noteMember: VerseMember,
        private val showSelectedPermissionPopupWindow: MutableState<Boolean>
    ) : Function1<VerseMember, Unit> {
        /**
         * The member passed in by the item is ignored; the one captured at construction is always
         * the one reported.
         */
        override fun invoke(it: VerseMember) {
            showSelectedPermissionPopupWindow.value = false
            onNoteMemberRemoved(noteMember)
        }
    }
}
