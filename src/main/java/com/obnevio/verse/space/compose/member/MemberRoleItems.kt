/*
 * Small composables for the member role screens: a round avatar, two styles of dropdown entry for
 * the role menu, and display names for roles. The loading entry uses the tertiary text colour and
 * the idle entry the primary one, both at 16 sp, and both pass their tap straight to the caller.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette

/** A round picture loaded from [url], [size] wide. */
@Composable
internal fun CircleUrlImage(modifier: Modifier = Modifier, size: Dp, url: String?) {
    // Cropping fills the square with the picture before it is clipped, so no empty edges show
    // inside the circle.
    AsyncImage(
        model = url,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier.size(size).clip(CircleShape)
    )
}

/** The member's current role while the role list is still loading. */
@Composable
internal fun ChangeRoleLoadingState(roleName: String, onItemClicked: () -> Unit) {
    DropdownMenuItem(onClick = onItemClicked) {
        Text(text = roleName, color = VerseColorPalette.textTertiary, fontSize = 16.sp)
    }
}

/** One entry of the role menu. */
@Composable
internal fun ChangeRoleIdleState(itemTxt: String, onItemClicked: () -> Unit) {
    DropdownMenuItem(onClick = onItemClicked) {
        Text(text = itemTxt, color = VerseColorPalette.textPrimary, fontSize = 16.sp)
    }
}

/** The role's name as the member list shows it. */
@Composable
internal fun RoleEnum.displayName(): String = stringResource(
    id = when (this) {
        // OWNER and EDITOR get their own strings, and every other role shows as view only.
        RoleEnum.OWNER -> R.string.space_member_invite_permission_is_owner
        RoleEnum.EDITOR -> R.string.space_member_invite_permission_is_can_edit
        else -> R.string.space_member_invite_permission_is_only_view
    }
)

/**
 * Unlike RoleEnum.displayName, this is not composable and returns roleName unchanged.
 */
internal fun VerseRole.displayName(): String = roleName
