/*
 * Draws a member's role as text inside animated content: the role selects a string resource, and
 * the destination given at construction decides whether the text is dimmed. The class takes the
 * animation scope and the role, matching the content lambda shape of AnimatedContent. An owner's
 * label also gets 26 dp of end padding that other roles do not get.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.onBackground
import verse.model.VerseDestination

/**
 * Because viewType is fixed per instance, every role shown by one animation uses the same opacity.
 */
internal class MemberPermissionLabel constructor(private val viewType: VerseDestination) :
    @Composable (AnimatedContentScope, RoleEnum) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        rolePermission: RoleEnum
    ) {
        // Of the five listed roles, only OWNER and EDITOR have their own text. UNKNOWN_ROLEENUM,
        // REVIEW and UNRECOGNIZED all fall back to the view-only string.
        val currentPermissionText =
            when (rolePermission) {
                RoleEnum.UNKNOWN_ROLEENUM -> {
                    stringResource(R.string.space_member_invite_permission_is_only_view)
                }
                RoleEnum.OWNER -> {
                    stringResource(R.string.space_member_invite_permission_is_owner)
                }
                RoleEnum.EDITOR -> {
                    stringResource(R.string.space_member_invite_permission_is_can_edit)
                }
                RoleEnum.REVIEW -> {
                    stringResource(R.string.space_member_invite_permission_is_only_view)
                }
                RoleEnum.UNRECOGNIZED -> {
                    stringResource(R.string.space_member_invite_permission_is_only_view)
                }
                else -> {
                    // This branch is reached only for a RoleEnum value not listed above, and it
                    // throws instead of showing fallback text.
                    throw NoWhenBranchMatchedException()
                }
            }
        // The label is dimmed unless the member list is shown in its overview mode.
        Text(
            modifier = Modifier
                .padding(end = if (rolePermission == RoleEnum.OWNER) 26.dp else 0.dp)
                .alpha(if (viewType is VerseDestination.Overview) 1f else 0.4f),
            text = currentPermissionText,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            color = onBackground
        )
    }
}
