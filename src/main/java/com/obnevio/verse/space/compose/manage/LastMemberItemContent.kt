/*
 * Renders one member row of a lazy list through MemberItem, with the member's name as subtitle and
 * the right indicator hidden. Right-side taps pass through a remembered LastMemberClickForwarder,
 * which drops null members. After the row, a transparent 15dp Divider may follow as invisible
 * spacing.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import verse.model.SpaceEvent
import verse.model.VerseMember

internal class LastMemberItemContent(
    private val member: VerseMember,
    private val onMemberClicked: (VerseMember) -> Unit,
    private val dirty: Int,
    private val memberList: List<VerseMember>,
    private val tempNumber: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Keyed on the callback, so the forwarder instance survives recomposition until the
        // callback changes.
        val onRightClicked = remember(onMemberClicked) { LastMemberClickForwarder(onMemberClicked) }
        MemberItem(
            member = member,
            subtitle = member.name,
            event = SpaceEvent.RefreshSpace,
            rightIndicatorVisible = false,
            onRightClicked = onRightClicked,
        )
        // Spacing is added only while the list is shorter than tempNumber. For example, 3 members
        // with tempNumber 5 adds it, and 5 members skips it.
        if (memberList.size < tempNumber) {
            Divider(
                modifier = Modifier.width(15.dp),
                color = Color.Transparent,
            )
        }
    }
}
