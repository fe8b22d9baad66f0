/*
 * Renders a member's role as a text label inside an animated-visibility scope. The string is
 * chosen from the role, and the label is dimmed unless the screen is the overview destination.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette
import verse.model.VerseDestination

private class MemberRoleLabelContent(
    val viewType: VerseDestination?,
) : @Composable (
    AnimatedVisibilityScope,
    RoleEnum,
) -> Unit {
    /**
     * An OWNER label gets 26dp of end padding. For any viewType other than
     * VerseDestination.Overview, including null, alpha is 0.4 instead of 1.
     */
    @Composable
    override fun invoke(
        AnimatedVisibility: AnimatedVisibilityScope,
        rolePermission: RoleEnum,
    ): Unit = Text(
        modifier = Modifier
            .padding(end = if (rolePermission == RoleEnum.OWNER) 26.dp else 0.dp)
            .alpha(if (viewType is VerseDestination.Overview) 1.0f else 0.4f),
        text = when (rolePermission) {
            // UNKNOWN_ROLEENUM falls back to the view-only label, the same as REVIEW and
            // UNRECOGNIZED.
            RoleEnum.UNKNOWN_ROLEENUM ->
                stringResource(R.string.space_member_invite_permission_is_only_view)

            RoleEnum.OWNER -> stringResource(R.string.space_member_invite_permission_is_owner)
            // EDITOR is the only role shown with the can-edit label.
            RoleEnum.EDITOR -> stringResource(R.string.space_member_invite_permission_is_can_edit)
            RoleEnum.REVIEW -> stringResource(R.string.space_member_invite_permission_is_only_view)
            // Because this when is an expression, it must name every RoleEnum constant, so any new
            // constant needs its own branch here.
            RoleEnum.UNRECOGNIZED -> stringResource(R.string.space_member_invite_permission_is_only_view)
        },
        color = VerseColorPalette.onBackground,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
    )
}
