/*
 * Draws one member row inside an existing ConstraintLayout scope: a round avatar, the member's
 * name with an optional introduction chained below it, and a role selector. The constraint blocks
 * are separate objects, and some are remembered against the refs they link to. The selector's
 * click runs PermissionPopupOpener with the load state and a shared visibility flag. The
 * permission popup is composed only once roles have loaded, and choosing a role or removing the
 * member there goes through the two callbacks. invoke compares the scope's helper hash before and
 * after building, so the caller learns when the helpers changed.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.shape.CircleShape
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.widget.member.VerseMemberInvitePopupWindow
import com.obnevio.verse.extentions.removeParms
import verse.model.VerseDestination
import verse.model.VerseMember
import popup.PopupWindowUiState

class SpaceMemberRowContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val spaceMember: VerseMember,
    private val viewType: VerseDestination,
    private val verseMemberPermissionListLoadState: PopupWindowUiState,
    private val showSelectedPermissionPopupWindow: MutableState<Boolean>,
    private val onSpaceMemberPermissionChangedByUser: (VerseMember, RoleEnum) -> Unit,
    private val onSpaceMemberRemoved: (VerseMember) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The hash is read before reset so the check at the end can tell whether this pass built a
        // different set of helpers, such as the vertical chain; reset drops what the previous pass
        // registered before it is created again.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            // All four refs are created on every pass, even when the introduction is not drawn, so
            // the chain and the name's constraint block can still reference memberDesc.
            val (memberAvatar, memberName, memberDesc, permissionSelectText) = createRefs()
            // Packed style keeps the name and the introduction together as one block inside the
            // chain.
            createVerticalChain(memberName, memberDesc, chainStyle = ChainStyle.Packed)
            // Cache key derived from the avatar address
            val avatarCacheKey = removeParms(spaceMember.avatar)
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).apply {
                    data(spaceMember.avatar)
                    // The same key is used for both the memory and the disk cache, so two avatar
                    // addresses that removeParms reduces to one value share a cached image, while
                    // the download still uses the full address.
                    memoryCacheKey(avatarCacheKey)
                    diskCacheKey(avatarCacheKey)
                }.build(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .constrainAs(memberAvatar, ConstrainToParentEdges)
                    .size(48.dp)
                    .clip(CircleShape)
            )

            // The name gets 2dp of bottom padding only when an introduction is shown. Its
            // constraint block is rebuilt only when one of its three refs changes.
            Text(
                spaceMember.name,
                modifier = Modifier
                    .constrainAs(
                        memberName,
                        remember(memberAvatar, memberDesc, permissionSelectText) {
                            MemberRootConstraintBlock(memberAvatar, memberDesc, permissionSelectText)
                        }
                    )
                    .padding(
                        bottom = if (spaceMember.introduction.isNullOrEmpty()) 0.dp else 2.dp
                    ),
                color = MaterialTheme.colors.primary,
                fontSize = 16.sp,
                fontWeight = MaterialTheme.typography.body2.fontWeight,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            // Null and empty introductions are both skipped, which matches the padding check above
            // and keeps null away from the !! below.
            if (!spaceMember.introduction.isNullOrEmpty()) {
                Text(
                    spaceMember.introduction!!,
                    modifier = Modifier.constrainAs(
                        memberDesc,
                        remember(memberName, permissionSelectText) {
                            MemberDescConstraintBlock(memberName, permissionSelectText)
                        }
                    ),
                    color = VerseColorPalette.onBackground,
                    fontSize = 14.sp,
                    fontWeight = MaterialTheme.typography.body1.fontWeight,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }


            // The click is enabled only for a member who is not OWNER, viewed on the Overview
            // destination; for example, a REVIEW member shown elsewhere gets a disabled click.
            Row(
                modifier = Modifier
                    .constrainAs(permissionSelectText, MemberNameConstraintBlock)
                    .clickable(
                        enabled = spaceMember.rolePermission != RoleEnum.OWNER && viewType is VerseDestination.Overview,
                        onClick = PermissionPopupOpener(verseMemberPermissionListLoadState, showSelectedPermissionPopupWindow)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Animates between role labels when rolePermission changes, using
                // MemberRoleTransitionSpec, while MemberRoleLabelContent renders each role for the
                // current viewType.
                AnimatedContent(
                    targetState = spaceMember.rolePermission,
                    transitionSpec = MemberRoleTransitionSpec,
                    content = MemberRoleLabelContent(viewType)
                )

                // Owners get neither the arrow nor the popup, which matches their disabled click.
                if (spaceMember.rolePermission != RoleEnum.OWNER) {
                    Box(contentAlignment = Alignment.Center) {
                        // The arrow is fully opaque on Overview and faded to 0.1 alpha elsewhere,
                        // mirroring whether the click is enabled.
                        Image(
                            painterResource(R.drawable.ic_arrow_down),
                            modifier = Modifier
                                .padding(start = 6.dp)
                                .size(20.dp)
                                .alpha(if (viewType is VerseDestination.Overview) 1f else 0.1f),
                            contentDescription = null
                        )
                        val loadState = verseMemberPermissionListLoadState
                        // Only the Loaded state carries roles; in any other state no popup is
                        // composed and the arrow shows alone.
                        if (loadState is PopupWindowUiState.Loaded) {
                            val roles: List<VerseRole> = loadState.roles
                            // Expanded reads the same MutableState that is handed to
                            // PermissionPopupOpener, PermissionPopupCloser and
                            // MemberRemovalContent, so all of them share one visibility flag.
                            // isReviewer is true only for the REVIEW role.
                            VerseMemberInvitePopupWindow(
                                roles = roles,
                                expanded = showSelectedPermissionPopupWindow.value,
                                isReviewer = spaceMember.rolePermission == RoleEnum.REVIEW,
                                onDismissRequest = remember(showSelectedPermissionPopupWindow) {
                                    // Remembered on the state holder, so the dismiss callback
                                    // keeps its identity across recompositions.
                                    PermissionPopupCloser(showSelectedPermissionPopupWindow)
                                },
                                onRoleSelected = MemberPermissionChangeHandler(onSpaceMemberPermissionChangedByUser, spaceMember),
                                content = MemberRemovalContent(spaceMember, onSpaceMemberRemoved, showSelectedPermissionPopupWindow)
                            )
                        }
                    }
                }
            }

            // Runs after every child is built, and only when this pass left a helper hash
            // different from the one read before reset.
            if (helpersHashCode != scope.helpersHashCode) {
                onHelpersChanged()
            }
        }
    }

}
