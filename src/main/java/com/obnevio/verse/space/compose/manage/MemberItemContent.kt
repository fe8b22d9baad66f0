/*
 * Renders one member row of a lazy list through MemberItem, showing the member's name and the
 * right indicator. Right-side taps go through a remembered MemberClickForwarder, which ignores
 * null members. A transparent 15dp Divider may follow the row as spacing.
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

internal class MemberItemContent(
    private val member: VerseMember,
    private val onMemberClicked: (VerseMember) -> Unit,
    private val dirty: Int,
    private val memberNumber: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        val onRightClicked = remember(onMemberClicked) { MemberClickForwarder(onMemberClicked) }
        MemberItem(
            member = member,
            subtitle = member.name,
            event = SpaceEvent.RefreshSpace,
            rightIndicatorVisible = true,
            onRightClicked = onRightClicked,
        )
        // Spacing is added only when memberNumber is below 5. For example, 4 adds it, while 5 or
        // more skips it.
        if (memberNumber < 5) {
            Divider(
                modifier = Modifier.width(15.dp),
                color = Color.Transparent,
            )
        }
    }
}
