/*
 * Builds a space's member-management screen in Jetpack Compose: a toolbar, a paged member list
 * with loading and retry panes, an invite dialog and a remove-confirmation dialog.
 * SpaceMemberScreenEntry holds the screen state and collects three sources: the paged members, the
 * view model's operation results and its role list. It turns operation results into toasts, a
 * paywall or a list refresh. Removal runs through shared state: the body content receives the
 * pending-member holder and the confirm flag, and the dialog's confirm button then calls the view
 * model. MemberItemContent draws one member row with a role dropdown, and TopToolBar and
 * SpaceMemberRemovePopupWindowItem are small building blocks.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.evernote.client.EmailValidator
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.util.ToastUtils
import com.obnevio.membership.paywall.VersePaywallManager
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.compose.common.VerseCommonNormalDialog
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.theme.VerseDimens
import com.obnevio.verse.compose.widget.member.VerseMemberInviteInputDialog
import com.obnevio.verse.space.viewmodels.SpaceMemberViewModel
import com.obnevio.verse.utils.NetworkMonitor
import kotlinx.coroutines.Dispatchers
import verse.model.InviteLinkAction
import verse.model.VerseDestination
import verse.model.ManageTypeState
import verse.model.VerseMember
import popup.PopupWindowUiState
import account.PasswordResetHelper
import com.obnevio.microservice.verse.meta.RoleEnum

/**
 * Entry point for the member screen. statusBarHeight pads the top, and both bar heights are also
 * passed on as raw floats to the body, loading and retry panes.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun SpaceMemberScreenEntry(
    spaceMemberViewModel: SpaceMemberViewModel,
    statusBarHeight: Dp = 0.dp,
    navigationBarHeight: Dp = 0.dp,
    spaceGuid: String,
    verseSpace: VerseSpace,
    viewType: VerseDestination,
    onFinish: () -> Unit
) {
    // remember has no key here, so the paging flow is created once per composition. A later
    // spaceGuid value does not build a new flow.
    val spaceMembersFlow = remember {
        spaceMemberViewModel.getSpaceMembers(spaceGuid)
    }
    // Visibility of the invite dialog. The toolbar's right action sets it to true, and dismiss,
    // cancel or a valid confirm set it back to false.
    var showSpaceMemberInviteDialog by remember {
        mutableStateOf(false)
    }
    // Kept as a MutableState object rather than a delegate so it can be handed to
    // MemberScreenBodyContent, which can raise the dialog from a row.
    val showConfirmRemoveMemberDialog = remember {
        mutableStateOf(false)
    }
    // Member waiting for removal, or null when none is pending. It is cleared only after a
    // confirmed removal while the network is connected.
    val tempRemoveVerseMember = remember {
        mutableStateOf<VerseMember?>(null)
    }
    // Text typed into the invite dialog. The remove dialog's cancel and online confirm also reset
    // it to an empty string.
    var inputStringHolder by remember {
        mutableStateOf("")
    }
    // The resulting LazyPagingItems' loadState.refresh decides which of the three animated panes
    // below is shown.
    val spaceMembers = spaceMembersFlow.collectAsLazyPagingItems()
    // Operation results are collected only while the lifecycle is at least RESUMED, using
    // Dispatchers.IO. Each new value restarts the LaunchedEffect that shows toasts.
    val reqDialogUiState by spaceMemberViewModel.memberOperationFlow
        .collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.IO
        )

    // Kept as State rather than delegated, because the body content takes the State itself and the
    // invite dialog reads its current value.
    val reqPopupWindowUiState = spaceMemberViewModel.roleListFlow
        .collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.IO
        )

    // 成员列表刷新完成后通知 ViewModel
    LaunchedEffect(
        spaceMembers.loadState.refresh
    ) {
        // The effect is keyed on the refresh state, so it runs once per change. For example,
        // Loading to NotLoading calls clearRemovedUsers once, while Loading to Error calls
        // nothing.
        if (spaceMembers.loadState.refresh is LoadState.NotLoading) {
            spaceMemberViewModel.clearRemovedUsers()
        }
    }

    // Read here in composition, because LocalContext cannot be read inside the non-composable
    // LaunchedEffect body that opens the paywall.
    val context = LocalContext.current

    // 根据请求结果和错误码给出提示
    LaunchedEffect(reqDialogUiState) {
        // The effect restarts only when the collected value changes, so a result equal to the
        // previous one produces no second toast.
        when (reqDialogUiState) {
            is ManageTypeState.Error -> {
                // reqDialogUiState is a delegated property, so Kotlin cannot smart-cast it. Each
                // branch has to cast again to reach verseManageType and errorCode.
                when ((reqDialogUiState as ManageTypeState.Error).verseManageType) {
                    is InviteLinkAction.DisableInviteLink -> {
                        val errorCode =
                            (reqDialogUiState as ManageTypeState.Error).errorCode
                        // Error codes are matched per action. Any code not listed here falls
                        // through to the generic invite-failed toast.
                        when (errorCode) {
                            11004 -> {
                                ToastUtils.showToast(
                                    com.obnevio.verse.R.string.space_member_change_member_permission_failed_no_permission,
                                    1
                                )
                            }
                            // 成员数量达到上限，展示付费墙
                            11012 -> {
                                // The upsell event is tracked before the paywall opens, so the
                                // event is recorded even if the paywall call fails.
                                EvernoteTracker.trackEventWithParams(
                                    "verse_paywall",
                                    "saw_upsell",
                                    "space_people_limit",
                                    mapOf("event_type" to "show")
                                )
                                // Uses the context captured during composition. The type argument
                                // is passed through unchanged.
                                VersePaywallManager.showPaywall(
                                    context = context,
                                    type = 2
                                )
                            }
                            // This code shows the account-disabled toast for this action only. For
                            // EnableInviteLink the same code maps to a different string.
                            11010 -> {
                                ToastUtils.showToast(
                                    com.obnevio.verse.R.string.member_invite_failed_account_disabled,
                                    1
                                )
                            }
                            else -> {

                                // Fallback for every other error code on this action.
                                ToastUtils.showToast(
                                    com.obnevio.verse.R.string.space_member_invite_failed,
                                    1
                                )
                            }
                        }
                    }
                    is InviteLinkAction.EnableInviteLink -> {
                        // Same lookup as above, but 11010 and the fallback map to
                        // permission-change strings.
                        val errorCode =
                            (reqDialogUiState as ManageTypeState.Error).errorCode
                        when (errorCode) {
                            11004 -> {
                                ToastUtils.showToast(
                                    com.obnevio.verse.R.string.space_member_change_member_permission_failed_no_permission,
                                    1
                                )
                            }
                            // Here 11010 maps to the permission-change-failed string instead.
                            11010 -> {
                                ToastUtils.showToast(
                                    com.obnevio.verse.R.string.member_permission_failed_to_change,
                                    1
                                )
                            }
                            else -> {
                                // Fallback for codes other than 11004 and 11010 on this action.
                                ToastUtils.showToast(
                                    com.obnevio.verse.R.string.space_member_change_member_permission_failed_normal,
                                    1
                                )
                            }
                        }
                    }
                    is InviteLinkAction.ShowInviteLink -> {
                        // For this action only 11004 is told apart. Every other code shows the
                        // remove-member-failed string.
                        val errorCode =
                            (reqDialogUiState as ManageTypeState.Error).errorCode
                        when (errorCode) {
                            11004 -> {
                                ToastUtils.showToast(
                                    com.obnevio.verse.R.string.space_member_change_member_permission_failed_no_permission,
                                    1
                                )
                            }
                            else -> {
                                ToastUtils.showToast(
                                    com.obnevio.verse.R.string.remove_member_failed,
                                    1
                                )
                            }
                        }
                    }
                    else -> {}
                }
            }
            is ManageTypeState.Loading -> {
            }
            is ManageTypeState.Success -> {
                // Of the three actions, only DisableInviteLink reacts on success.
                // EnableInviteLink, ShowInviteLink and other types do nothing here.
                when ((reqDialogUiState as ManageTypeState.Success).verseManageType) {
                    is InviteLinkAction.DisableInviteLink -> {
                        ToastUtils.showToast(
                            com.obnevio.verse.R.string.space_member_invite_sent,
                            1
                        )
                        // The refresh sends the list back through Loading, which swaps in the
                        // loading pane. When it settles on NotLoading, clearRemovedUsers runs
                        // through the first effect.
                        spaceMembers.refresh()
                    }
                    is InviteLinkAction.EnableInviteLink -> {
                    }
                    is InviteLinkAction.ShowInviteLink -> {
                    }
                    else -> {}
                }
            }
        }
    }

    // Top padding keeps the toolbar clear of the status bar. The bottom inset is applied inside
    // the panes instead.
    Column(
        modifier = Modifier
            .padding(
                top = statusBarHeight
            ),
        verticalArrangement = Arrangement.Top
    ) {
        // The invite action is shown only in the Overview destination. Clicking it asks for the
        // role list before opening the dialog, so the dialog can show the loading, loaded or
        // failed state.
        TopToolBar(
            title = stringResource(id = com.obnevio.verse.R.string.space_member_manage),
            rightTextContent = stringResource(id = com.obnevio.verse.R.string.space_manage_member_invite),
            onLeftClicked = onFinish,
            showRightOption = viewType is VerseDestination.Overview,
            onRightClicked = {
                spaceMemberViewModel.getCurrentUserRoleListInSpace()
                showSpaceMemberInviteDialog = true
            }
        )

        // Paging LoadState has exactly three kinds (NotLoading, Loading, Error), so the three
        // visibility checks below are mutually exclusive. Exactly one pane is visible at any
        // refresh state.
        AnimatedContent(
            targetState = spaceMembers,
            transitionSpec = MemberFadeContentTransform
        ) { _spaceMembers ->
            this@Column.AnimatedVisibility(
                visible = _spaceMembers.loadState.refresh !is LoadState.Loading
                        && _spaceMembers.loadState.refresh !is LoadState.Error,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween()),
            ) {
                // MemberScreenBodyContent returns a content lambda, which is invoked at once with
                // this AnimatedVisibilityScope. It gets the shared removal state and the role-list
                // State.
                MemberScreenBodyContent(
                    this@Column,
                    _spaceMembers,
                    navigationBarHeight.value,
                    viewType,
                    tempRemoveVerseMember,
                    showConfirmRemoveMemberDialog,
                    reqPopupWindowUiState,
                    spaceMemberViewModel,
                    statusBarHeight.value
                )(this)
            }
            // Loading pane, shown while the refresh is in progress.
            this@Column.AnimatedVisibility(
                visible = _spaceMembers.loadState.refresh is LoadState.Loading,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween()),
                content = SpaceMemberPaddingContent(navigationBarHeight.value, statusBarHeight.value)
            )
            // Error pane. It receives the outer spaceMembers rather than the animated copy.
            this@Column.AnimatedVisibility(
                visible = _spaceMembers.loadState.refresh is LoadState.Error,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween()),
                content = SpaceMemberRetryContent(navigationBarHeight.value, statusBarHeight.value, spaceMembers)
            )
        }
    }

    // The dialog is driven by showConfirmRemoveMemberDialog, which is set from outside this
    // function through the state object passed to the body content.
    VerseCommonNormalDialog(
        showDialog = showConfirmRemoveMemberDialog.value,
        title = stringResource(id = com.obnevio.verse.R.string.space_member_remove_confirm_title),
        content = stringResource(id = com.obnevio.verse.R.string.space_member_remove_confirm_content),
        confirmTextColor = MaterialTheme.colors.error,
        onDismissRequest = {
            showConfirmRemoveMemberDialog.value = false
        },
        onCancelClicked = {
            inputStringHolder = ""
            showConfirmRemoveMemberDialog.value = false
        },
        onConfirmClicked = {
            showConfirmRemoveMemberDialog.value = false
            if (!NetworkMonitor.isConnected) {
                // When offline, the dialog closes but the pending member and the input text are
                // kept.
                ToastUtils.showToast(
                    com.obnevio.verse.R.string.verse_network_error,
                    1
                )
            } else {
                // The null check guards the !! on the next line. If no member is pending,
                // confirming only clears state.
                if (tempRemoveVerseMember.value != null) {
                    spaceMemberViewModel.removeMemberInVerseSpace(tempRemoveVerseMember.value!!.userId)
                }
                // Pending state is cleared right after the removal request is sent, without
                // waiting for its result.
                inputStringHolder = ""
                tempRemoveVerseMember.value = null
            }
        }
    )

    // Role choice and retry are driven by reqPopupWindowUiState. Typing and keyboard-done both
    // write back into inputStringHolder.
    VerseMemberInviteInputDialog(
        showDialog = showSpaceMemberInviteDialog,
        innerUserInputString = inputStringHolder,
        onValueChanged = {
            inputStringHolder = it
        },
        onKeyboardInputDoneClicked = {
            inputStringHolder = it
        },
        title = stringResource(id = com.obnevio.verse.R.string.space_member_invite),
        content = stringResource(id = com.obnevio.verse.R.string.space_member_invite_input_hint),
        autoRequestFocus = true,
        verseMemberPermissionListLoadState = reqPopupWindowUiState.value,
        onDismissRequest = {
            showSpaceMemberInviteDialog = false
        },
        onCancelClicked = {
            inputStringHolder = ""
            showSpaceMemberInviteDialog = false
        },
        onConfirmClicked = { role: VerseRole? ->
            if (role != null) {
                // Input passes if it is either a mobile number accepted by PasswordResetHelper or
                // an email accepted by EmailValidator. For example, "abc" fails both, so a toast
                // appears and the dialog stays open with the text intact.
                if (!PasswordResetHelper.isValidChinaMobile(inputStringHolder)
                    && !EmailValidator.isValidEmail(inputStringHolder)
                ) {
                    ToastUtils.showToast(
                        com.obnevio.verse.R.string.space_member_invite_input_error,
                        1
                    )
                } else {
                    // The dialog closes before the request is sent. The outcome then arrives
                    // through memberOperationFlow and the toast effect above.
                    showSpaceMemberInviteDialog = false
                    // Only the role's roleGuid is sent, together with the raw input string.
                    spaceMemberViewModel.inviteMemberInVerseSpace(inputStringHolder, role.roleGuid)
                    inputStringHolder = ""
                }
            } else {
                // Confirming without a selected role shows a toast and leaves the dialog open.
                ToastUtils.showToast(
                    com.obnevio.verse.R.string.space_member_invite_selected_permission_null,
                    1
                )
            }
        },
        onSpaceMemberPermissionRetryClicked = {
            spaceMemberViewModel.getCurrentUserRoleListInSpace()
        }
    )
}


/**
 * Draws one member row: avatar, name, email and role label, plus an edit icon with a role dropdown
 * when allowed. popupUiState defaults to RoleListLoading, and the two callbacks fire only from
 * dropdown items.
 */
@Composable
fun MemberItemContent(
    modifier: Modifier = Modifier,
    viewType: VerseDestination,
    spaceMember: VerseMember,
    popupUiState: PopupWindowUiState? = PopupWindowUiState.RoleListLoading,
    onSpaceMemberPermissionChangedByUser: (VerseMember, VerseRole) -> Unit,
    onSpaceMemberRemoved: (VerseMember) -> Unit
) {
    // Each row keeps its own menu-open flag, so opening one row's menu does not affect other rows.
    var expanded by remember {
        mutableStateOf(false)
    }
    ConstraintLayout(
        modifier = modifier
            .padding(
                start = 20.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 12.dp
            )
            .fillMaxWidth()
    ) {
        // Constraint references for the avatar, both text lines, the role label and the dropdown
        // icon.
        val (
            memberPortraitResUrl,
            memberNickName,
            memberEmailAddress,
            verseMemberRole,
            verseRoleDropdownMenu
        ) = createRefs()

        // The 28dp avatar is centered vertically and pinned to the start edge.
        CircleUrlImage(
            modifier = Modifier
                .constrainAs(memberPortraitResUrl) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                },
            size = 28.dp,
            url = spaceMember.avatar
        )

        // Falls back to the default member-name string when the name is empty. For example, ""
        // becomes the localized default, and "Ann" stays "Ann".
        val memberNameTxt = spaceMember.name.let {
            it.ifEmpty {
                spaceMember.name.let { name ->
                    name.ifEmpty {
                        stringResource(id = com.obnevio.verse.R.string.space_default_member_name)
                    }
                }
            }
        }

        // The name sits at the top, between the avatar and the role label.
        Text(
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    end = 4.dp
                )
                .wrapContentHeight()
                .wrapContentWidth()
                .constrainAs(memberNickName) {
                    start.linkTo(memberPortraitResUrl.end)
                    end.linkTo(verseMemberRole.start)
                    top.linkTo(parent.top)
                },
            text = memberNameTxt,
            color = VerseColorPalette.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            overflow = TextOverflow.Visible
        )

        // The email sits at the bottom of the same column. A null email shows as an empty string.
        Text(
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    top = 2.dp,
                    end = 4.dp
                )
                .wrapContentHeight()
                .wrapContentWidth()
                .constrainAs(memberEmailAddress) {
                    start.linkTo(memberPortraitResUrl.end)
                    end.linkTo(verseMemberRole.start)
                    bottom.linkTo(parent.bottom)
                },
            text = spaceMember.email.orEmpty(),
            color = VerseColorPalette.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            overflow = TextOverflow.Visible
        )

        // The role label is centered vertically, and its end is linked to the dropdown icon's
        // start.
        Text(
            modifier = Modifier
                .padding(end = 12.dp)
                .wrapContentHeight()
                .wrapContentWidth()
                .constrainAs(verseMemberRole) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(verseRoleDropdownMenu.start)
                },
            text = spaceMember.rolePermission.displayName(),
            color = VerseColorPalette.textTertiary,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            overflow = TextOverflow.Visible,
            textAlign = TextAlign.End
        )

        // Editing is offered only in the Overview destination and never for a member whose role is
        // OWNER.
        if (viewType is VerseDestination.Overview
            && spaceMember.rolePermission != RoleEnum.OWNER
        ) {
            // Tapping the icon only opens the menu. Its items come from popupUiState.
            Icon(
                modifier = Modifier
                    .padding(4.dp)
                    .constrainAs(verseRoleDropdownMenu) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
                    .clickable {
                        expanded = true
                    },
                painter = painterResource(id = com.obnevio.verse.R.drawable.ic_ep_edit_arrow_s_n_action),
                tint = VerseColorPalette.text,
                contentDescription = ""
            )

            // Passing 100dp as both the minimum and maximum width fixes the menu at exactly 100dp.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                },
                modifier = Modifier
                    .widthIn(100.dp, 100.dp)
                    .wrapContentHeight()
            ) {
                // Each role-list state gives its own menu items. Every item closes the menu when
                // clicked.
                when (popupUiState) {
                    PopupWindowUiState.RoleListLoading -> {
                        // While roles load, the only item is the member's current role name, and
                        // clicking it just closes the menu.
                        ChangeRoleLoadingState(
                            roleName = spaceMember.rolePermission.displayName(),
                            onItemClicked = {
                                expanded = false
                            }
                        )
                    }

                    // The failure message is a single item that just closes the menu. It offers no
                    // retry.
                    PopupWindowUiState.GetRoleListFailed -> {
                        ChangeRoleIdleState(
                            itemTxt = stringResource(id = com.obnevio.verse.R.string.get_role_list_failed),
                            onItemClicked = {
                                expanded = false
                            }
                        )
                    }

                    // An empty role list shows a single message item that just closes the menu.
                    PopupWindowUiState.EmptyRoleList -> {
                        ChangeRoleIdleState(
                            itemTxt = stringResource(id = com.obnevio.verse.R.string.empty_role_list),
                            onItemClicked = {
                                expanded = false
                            }
                        )
                    }

                    is PopupWindowUiState.Loaded -> {
                        // Only the Loaded state offers the remove item, so removal is
                        // unavailable while roles are loading, have failed, or the list is empty.
                        popupUiState.roles.forEach {
                            // Each role item closes the menu first, then reports the member and
                            // the chosen role to the caller.
                            ChangeRoleIdleState(
                                itemTxt = it.displayName(),
                                onItemClicked = {
                                    expanded = false
                                    onSpaceMemberPermissionChangedByUser(spaceMember, it)
                                }
                            )

                        }
                        // The remove item is appended after all role items and hands the member to
                        // onSpaceMemberRemoved.
                        SpaceMemberRemovePopupWindowItem(
                            itemText = "移除成员",
                            onItemClicked = {
                                expanded = false
                                onSpaceMemberRemoved(spaceMember)
                            },
                            spaceMember = spaceMember
                        )
                    }
                }
            }
        }
    }
}


/**
 * A dropdown item for removing a member, drawn in the theme's error color.
 */
@Composable
fun SpaceMemberRemovePopupWindowItem(
    modifier: Modifier = Modifier,
    itemText: String,
    onItemClicked: (VerseMember) -> Unit,
    spaceMember: VerseMember
) {
    // The item forwards the member it was built with, not a value from the click.
    DropdownMenuItem(
        onClick = {
            onItemClicked(spaceMember)
        },
        modifier = modifier
    ) {
        Box(
            contentAlignment = Alignment.CenterStart
        ) {
            // The 34dp start padding sits on the text inside a CenterStart box.
            Text(
                text = itemText,
                modifier = Modifier
                    .padding(
                        start = 34.dp
                    ),
                color = MaterialTheme.colors.error,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400
            )
        }
    }
}

/**
 * A toolbar with a centered title, a back image on the left and an optional clickable text on the
 * right.
 */
@Composable
fun TopToolBar(
    modifier: Modifier = Modifier,
    showRightOption: Boolean = true,
    title: String,
    rightTextContent: String,
    onLeftClicked: () -> Unit,
    onRightClicked: () -> Unit
) {
    // The title is centered in the Box, under the Row, so it stays centered across the full width
    // whatever sizes the side items have.
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = MaterialTheme.colors.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.W400
        )
        // The Row takes the full width at VerseDimens.largeSize height. SpaceBetween pushes the
        // back image to the start and the text to the end.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(
                    VerseDimens.largeSize
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back image is a 28dp tap target that calls onLeftClicked. It has no content
            // description.
            Image(
                painter = painterResource(id = com.obnevio.verse.R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = 14.dp
                    )
                    .size(28.dp)
                    .clickable {
                        onLeftClicked()
                    }
            )
            // When the right option is hidden, the Row holds only the back image at the start.
            if (showRightOption) {
                Text(
                    text = rightTextContent,
                    modifier = Modifier
                        .padding(
                            end = 20.dp
                        )
                        .clickable {
                            onRightClicked()
                        },
                    color = VerseColorPalette.accent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400
                )
            }

        }
    }
}
