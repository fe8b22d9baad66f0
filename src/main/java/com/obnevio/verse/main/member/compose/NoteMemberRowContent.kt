/*
 * Lays out one member row inside a ConstraintLayoutScope supplied by the caller: a round avatar at
 * the start, the member's name with an optional introduction stacked beside it, and a role label
 * with an optional arrow at the end. The row is a plain class, so the caller builds it with the
 * scope, the member data and the callbacks, then calls Content during composition. Tapping the
 * role area sets the shared showSelectedPermissionPopupWindow flag, which the permission popup
 * reads to decide whether it is shown and which is also handed to its dismiss action. Role changes
 * and member removal go back to the caller through the two callbacks passed to the constructor,
 * which are handed on to the popup's change handler and remove button.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import androidx.constraintlayout.compose.Dimension

import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.widget.member.VerseMemberInvitePopupWindow
import com.obnevio.verse.extentions.removeParms
import verse.model.VerseDestination
import verse.model.VerseMember
import popup.PopupWindowUiState

@OptIn(
    ExperimentalAnimationApi::class
)
/**
 * The caller owns showSelectedPermissionPopupWindow, and verseMemberPermissionListLoadState
 * decides both whether a tap opens the popup and whether the popup is composed at all.
 */
class NoteMemberRowContent(
    private val scope: ConstraintLayoutScope,
    private val noteMember: VerseMember,
    private val viewType: VerseDestination,
    private val verseMemberPermissionListLoadState: PopupWindowUiState,
    private val showSelectedPermissionPopupWindow: MutableState<Boolean>,
    private val onNoteMemberPermissionChangedByUser: (member: VerseMember, newRole: VerseRole) -> Unit,
    private val onNoteMemberRemoved: (member: VerseMember) -> Unit
) {
    @Composable
    fun Content() {
        // createRefs hands out references in order, and the four taken here name the avatar, name,
        // introduction and role-option slots used in the constraint blocks below.
        val constraintId = scope.createRefs()
        val leftAvatar = constraintId.component1()
        val memberName = constraintId.component2()
        val memberDesc = constraintId.component3()
        val rightOption = constraintId.component4()

        // Packs the name and the introduction into a vertical chain, so the two lines sit together
        // as one block instead of spreading over the row's height.
        scope.createVerticalChain(memberName, memberDesc, chainStyle = ChainStyle.Packed)

        // The removeParms form of the URL is used as both the memory and the disk cache key while
        // the full URL is still fetched, so avatar URLs that reduce to the same value share one
        // cached image.
        val noteAvatar = removeParms(noteMember.avatar)
        AsyncImage(
            ImageRequest.Builder(LocalContext.current).also {
                it.data(noteMember.avatar)
                it.memoryCacheKey(noteAvatar)
                it.diskCacheKey(noteAvatar)
            }.build(),
            null,
            modifier = with(scope) { Modifier.constrainAs(leftAvatar, StartTopBottomToParent) }
                .size(48.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )

        val noteMemberName = noteMember.name
        // The 2dp bottom padding separates the name from the introduction and uses the same test
        // as the block below, so a null or empty introduction gives 0dp.
        Text(
            text = noteMemberName,
            modifier = with(scope) {
                // The name starts 14dp after the avatar and may extend up to the role option; bias
                // 0 keeps it flush left, and preferredWrapContent lets it shrink within those
                // links so a long name ends in an ellipsis rather than running under the option.
                Modifier.constrainAs(
                    ref = memberName,
                    constrainBlock = {
                        top.linkTo(leftAvatar.top)
                        bottom.linkTo(memberDesc.top)
                        linkTo(start = leftAvatar.end, end = rightOption.start, startMargin = 14.dp, bias = 0f)
                        horizontalChainWeight = 1f
                        width = Dimension.preferredWrapContent
                    }
                )
            }.padding(bottom = if (noteMember.introduction?.isNotEmpty() == true) 2.dp else 0.dp),
            color = MaterialTheme.colors.primary,
            fontWeight = MaterialTheme.typography.body2.fontWeight,
            fontSize = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // The introduction Text is composed only when the text is neither null nor empty.
        if (!noteMember.introduction.isNullOrEmpty()) {
            val noteMemberIntroduction = noteMember.introduction
            Text(
                text = noteMemberIntroduction,
                modifier = with(scope) {
                    // Starting at memberName.start gives the introduction the same 14dp inset from
                    // the avatar as the name.
                    Modifier.constrainAs(
                        ref = memberDesc,
                        constrainBlock = {
                            top.linkTo(memberName.bottom)
                            bottom.linkTo(parent.bottom)
                            linkTo(start = memberName.start, end = rightOption.start, bias = 0f)
                            width = Dimension.preferredWrapContent
                        }
                    )
                },
                color = VerseColorPalette.secondaryTextColor(),
                fontWeight = MaterialTheme.typography.body1.fontWeight,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The role area responds to taps only for non-owners in the Overview destination; an OWNER
        // row, or any row in another destination, ignores taps.
        Row(
            modifier = with(scope) { Modifier.constrainAs(rightOption, EndTopBottomToParent) }
                .clickable(
                    enabled = noteMember.rolePermission != RoleEnum.OWNER && viewType is VerseDestination.Overview,
                    onClick = {
                        if (verseMemberPermissionListLoadState is PopupWindowUiState.Loaded) {
                            // Setting the shared flag is what shows the popup, because the popup
                            // composed below reads showSelectedPermissionPopupWindow.value.
                            showSelectedPermissionPopupWindow.value = true
                        } else {
                            // Without a loaded role list there is no popup to open, so the tap
                            // shows a toast with a fixed failure message instead.
                            ToastUtils.showText(
                                1,
                                "获取权限失败，请稍后重试"
                            )
                        }
                    }
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Keyed on the role, so a role change swaps the label using the
            // MemberContentTransition animation; MemberPermissionLabel is built for viewType and
            // invoked with the animation scope and the target role.
            AnimatedContent(noteMember.rolePermission,
                transitionSpec = MemberContentTransition,
            ) { MemberPermissionLabel(viewType)(this, it) }
            // Owners get only the label, with no arrow and no popup.
            if (noteMember.rolePermission != RoleEnum.OWNER) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                ) {
                    // The arrow is dimmed to 0.1 alpha outside Overview, which is the same case in
                    // which the row's click is disabled.
                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow_down),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 6.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                            .size(20.dp)
                            .alpha(if (viewType is VerseDestination.Overview) 1.0f else 0.1f)
                    )

                    // The popup is composed only after the role list has loaded; before that, this
                    // row's click never sets the flag to true.
                    if (verseMemberPermissionListLoadState is PopupWindowUiState.Loaded) {
                        // Keying remember on the state object keeps one dismiss action per
                        // MutableState instance and recreates it only if the caller passes a
                        // different one.
                        val onDismissPopupWindow = remember(showSelectedPermissionPopupWindow) { ClosePermissionPopupAction(showSelectedPermissionPopupWindow) }
                        // currentIsOnlyForView is true only for REVIEW members;
                        // PermissionChangeHandler gets this member with the permission callback,
                        // and the remove button gets the member, the removal callback and the
                        // shared flag.
                        VerseMemberInvitePopupWindow(
                            listRole = verseMemberPermissionListLoadState.roles,
                            showPopupWindow = showSelectedPermissionPopupWindow.value,
                            currentIsOnlyForView = noteMember.rolePermission == RoleEnum.REVIEW,
                            onDismissRequest = onDismissPopupWindow,
                            onPermissionChanged = PermissionChangeHandler(
                                onNoteMemberPermissionChangedByUser,
                                noteMember
                            ),
                            extraContent = { RemoveMemberButton(noteMember, onNoteMemberRemoved, showSelectedPermissionPopupWindow)() }
                        )
                    }
                }
            }
        }
    }
}
