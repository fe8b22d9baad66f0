/*
 * Renders the body of the space management screen for each member-list state: a loading logo while
 * idle, a retry panel on failure, and a settings column once loaded. None of the dialogs are drawn
 * here. Each tap only flips one of the MutableState flags or fills the input holder, and the
 * caller that owns them reacts. The invite link request and the invite toggle go straight to the
 * view model. Role flags read from the loaded space decide which rows appear.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseCommonContentFailedWithRetry
import com.obnevio.verse.compose.common.VerseLogoLoading
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel
import verse.model.MemberListState
import verse.model.VerseDestination
import model.space.SpaceMemberManageDestination
import permission.isSpaceAdmin
import permission.isSpaceMember
import permission.isSpaceOwner

/**
 * The MutableState fields are shared with the caller, so a write made here shows or hides the
 * matching dialog when its readers recompose.
 */
internal class SpaceManageAnimatedContent(
    private val navigationBarHeight: Float,
    private val statusBarHeight: Float,
    private val onRetryClicked: () -> Unit,
    private val onChangeSpaceAvatarClicked: () -> Unit,
    private val onMemberManageClicked: (VerseDestination) -> Unit,
    private val showDeleteSpaceDialog: MutableState<Boolean>,
    private val showExitSpaceDialog: MutableState<Boolean>,
    private val showChangeSpaceNameDialog: MutableState<Boolean>,
    private val inputTextFiledValueHolder: MutableState<TextFieldValue>,
    private val spaceManageViewModel: SpaceManageViewModel,
    private val showSpaceMemberInviteDialog: MutableState<Boolean>,
    private val isInviteOpen: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope, MemberListState) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, uiState: MemberListState) {
        // space is null in Idle and Failed, and also when a Loaded state carries no space.
        val space = (uiState as? MemberListState.Loaded)?.space
        // Comparing with true turns a null space into false, so without a space every role flag is
        // false.
        val isAdmin = space?.isSpaceAdmin == true
        val isOwner = space?.isSpaceOwner == true
        val currentUserIsMember = space?.isSpaceMember == true
        // In Idle the bottom padding is the two bar heights summed and read as dp, e.g. 48 + 24
        // gives 72.dp.
        when (uiState) {
            is MemberListState.Idle -> {
                // Idle 状态时展示Loading控件
                VerseLogoLoading(
                    modifier = Modifier.padding(
                        bottom = (navigationBarHeight + statusBarHeight).dp
                    )
                )
            }
            is MemberListState.Loaded -> {
                Column(verticalArrangement = Arrangement.Top) {
                    // isTapDisplayed is the negation of isAdmin, so it is also true when space is
                    // null.
                    AvatarItem(
                        modifier = Modifier.padding(top = 10.dp),
                        title = stringResource(id = R.string.space_manage_avatar),
                        avatarUrl = space?.avatar,
                        isTapDisplayed = !isAdmin
                    ) {
                        onChangeSpaceAvatarClicked()
                    }
                    NameItem(
                        title = stringResource(id = R.string.space_manage_name),
                        name = space?.name,
                        isTapDisplayed = !isAdmin,
                    ) {
                        // Prefills the dialog with the current name, or "" when there is none,
                        // before the dialog is shown. The selection defaults to TextRange.Zero.
                        inputTextFiledValueHolder.value =
                            TextFieldValue(uiState.space?.name ?: "")
                        showChangeSpaceNameDialog.value = true
                    }
                    // The member section is built only when the role check passes. Otherwise the
                    // whole section is skipped.
                    if (isOwner || isAdmin) {
                        // A plain member tap opens member management without review, and the
                        // trailing lambda opens it with needOpenMemberReview set. The invite tap
                        // asks the view model for the external invite URL and raises the invite
                        // dialog in the same click.
                        MemberContent(
                            modifier = Modifier.padding(top = 14.dp),
                            title = stringResource(id = R.string.space_manage_member),
                            memberNumber = uiState.memberNumbers,
                            memberList = uiState.memberList,
                            isAdmin = isAdmin,
                            onMemberClick = {
                                //点击会员跳转到会员管理页面
                                onMemberManageClicked(
                                    SpaceMemberManageDestination(isAdmin)
                                )
                            },
                            {},
                            onMemberInviteClick = {
                                spaceManageViewModel.getExternalInviteUrl()
                                showSpaceMemberInviteDialog.value = true
                            }
                        ) {
                            //点击待审核跳转到成员审核页面
                            onMemberManageClicked(
                                SpaceMemberManageDestination(
                                    isAdmin,
                                    needOpenMemberReview = true
                                )
                            )
                        }
                    }
                    // Only owners see the invite toggle. Its checked state reads isInviteOpen,
                    // which this class never writes, so the toggle moves only when something
                    // outside updates that state after setInviteMemberStatus.
                    if (isOwner) {
                        InviteMemberToggle(
                            modifier = Modifier.padding(top = 14.dp),
                            title = stringResource(id = R.string.space_manage_member_invite_title),
                            isInviteOpen = isInviteOpen.value,
                            onCheckedChange = {
                                spaceManageViewModel.setInviteMemberStatus(it)
                            }
                        )
                    }
                    // Both false and null count as not default here, so a space without the field
                    // still gets the button.
                    if (space?.isDefault != true) {
                        // Members leave the space; its owner deletes it.
                        ExitOrDeleteButton(
                            modifier = Modifier.padding(top = 14.dp),
                            isMember = currentUserIsMember,
                        ) { isDelete ->
                            if (isDelete) {
                                // isDelete comes from ExitOrDeleteButton. true raises the delete
                                // dialog and false raises the exit dialog, and each writes only
                                // its own flag.
                                showDeleteSpaceDialog.value = true
                            } else {
                                showExitSpaceDialog.value = true
                            }
                        }
                    }
                }
            }
            is MemberListState.Failed -> {
                // Uses the same bar-height padding as the Idle branch. Retrying is left entirely
                // to onRetryClicked.
                VerseCommonContentFailedWithRetry(
                    Modifier.padding(bottom = (navigationBarHeight + statusBarHeight).dp),
                    painterResource(id = R.drawable.icon_default_failed_to_access),
                    true,
                    stringResource(R.string.failed_loaded_retry_content),
                    stringResource(R.string.failed_loaded_retry_button_content),
                    onRetryClicked = onRetryClicked
                )
            }
        }
    }
}
