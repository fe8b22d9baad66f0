/*
 * Renders the "more" row of a lazy list as a MemberItem with a localized subtitle and no member.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obnevio.verse.R
import verse.model.SpaceEvent

internal class MoreItemContent(
    private val onMoreClicked: () -> Unit,
    private val dirty: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The member is passed as null, and taps reach onMoreClicked instead of a member callback.
        MemberItem(
            member = null,
            subtitle = stringResource(id = R.string.space_manage_member_more),
            event = SpaceEvent.OpenSpace,
            rightIndicatorVisible = false,
            onMoreClicked = onMoreClicked,
        )
    }
}
