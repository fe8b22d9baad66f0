/*
 * Renders the invite row of a lazy list as a MemberItem with a localized subtitle and the right
 * indicator hidden. Taps on the row go through an InviteClickForwarder.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.obnevio.verse.R
import verse.model.SpaceEvent

internal class InviteItemContent(
    private val onInviteClicked: () -> Unit,
    private val dirty: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        val subtitle = stringResource(R.string.space_manage_member_invite)
        // Remembered with the callback as key, so the same forwarder is reused across
        // recompositions until a different callback arrives.
        val onItemClicked = remember(onInviteClicked) { InviteClickForwarder(onInviteClicked) }
        MemberItem(
            subtitle = subtitle,
            event = SpaceEvent.LeaveSpace,
            rightIndicatorVisible = false,
            onItemClicked = onItemClicked,
        )
    }
}
