/*
 * Builds the member-management screen for a shared note in Jetpack Compose: a toolbar, a paged
 * member list that switches between content, loading and error views, and dialogs for inviting,
 * removing and exiting. NoteMemberScreenEntry collects the paged members from NoteMemberViewModel
 * and two state flows, operationStates and rolesStates. It reacts to each new operation state with
 * a toast, a paywall, a list refresh or the exit callback. Dialog visibility, the member picked
 * for removal and the invite input text live in remembered holders inside the entry, which are
 * read by the dialogs and passed to the list content. Most user actions check NetworkMonitor first
 * and only then call the view model.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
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
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.client.EmailValidator
import com.evernote.util.ToastUtils
import com.obnevio.membership.paywall.VersePaywallManager
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseLoadingProgressDialog
import com.obnevio.verse.compose.common.VerseCommonNormalDialog
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.theme.VerseDimens
import com.obnevio.verse.compose.widget.member.VerseMemberInviteInputDialog
import com.obnevio.verse.main.viewmodel.NoteMemberViewModel
import verse.model.InviteLinkAction
import verse.model.VerseDestination
import verse.model.ManageTypeState
import verse.model.VerseMember
import com.obnevio.verse.utils.NetworkMonitor
import kotlinx.coroutines.Dispatchers
import logging.Logger
import popup.PopupWindowUiState
import account.PasswordResetHelper

/**
 * Draws a title centred over a row that holds a back icon at the start and an optional clickable
 * text action at the end. The caller's modifier is applied to the inner Row, while the Box gets a
 * plain Modifier.
 */
@Composable
fun TopToolBar(
    modifier: Modifier = Modifier,
    showRightOption: Boolean = true,
    title: String,
    rightTextContent: String,
    rightTextColor: Color = VerseColorPalette.primary,
    onLeftClicked: () -> Unit,
    onRightClicked: () -> Unit,
) {
    // The title and the Row are stacked in this Box, so the title stays centred across the full
    // width whatever the widths of the side items are.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = MaterialTheme.colors.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.W400
        )
        // SpaceBetween pushes the back icon to the start edge and the action text to the end edge.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(VerseDimens.largeSize),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Padding comes before clickable in the chain, so only the 28dp icon area reacts to
            // taps; the 14dp start gap does not.
            Image(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 14.dp)
                    .size(28.dp)
                    .clickable {
                        onLeftClicked()
                    }
            )
            // With showRightOption false the Row has a single child, and SpaceBetween then places
            // the back icon at the start.
            if (showRightOption) {
                // Here too the padding precedes clickable, so the 20dp end gap is outside the tap
                // area.
                Text(
                    text = rightTextContent,
                    modifier = Modifier.padding(end = 20.dp)
                        .clickable {
                            onRightClicked()
                        },
                    color = rightTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400
                )
            }
        }
    }
}

/**
 * One dropdown entry drawn in the theme's error colour that hands back the exact member it was
 * built for. This lets each member row create its own item while all of them share one
 * onItemClicked handler.
 */
@Composable
fun SpaceMemberRemovePopupWindowItem(
    modifier: Modifier = Modifier,
    itemText: String,
    onItemClicked: (VerseMember) -> Unit,
    spaceMember: VerseMember
) {
    DropdownMenuItem(
        onClick = {
            onItemClicked(spaceMember)
        },
        modifier = modifier
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = itemText,
                modifier = Modifier.padding(start = 34.dp),
                color = MaterialTheme.colors.error,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400

            )
        }
    }
}

/**
 * Lays out one member row inside a ConstraintLayout and delegates the row's content to
 * NoteMemberRowContent. uiState defaults to RoleListLoading when the caller has no role list yet.
 */
@Composable
fun MemberItemContent(
    modifier: Modifier = Modifier,
    noteMember: VerseMember,
    viewType: VerseDestination,
    uiState: PopupWindowUiState = PopupWindowUiState.RoleListLoading,
    onNoteMemberPermissionChangedByUser: (VerseMember, VerseRole) -> Unit,
    onNoteMemberRemoved: (VerseMember) -> Unit
) {
    // The menu-expanded flag is remembered per row, so each row keeps its own open or closed state
    // across recompositions. The holder itself, not its value, is passed on, so
    // NoteMemberRowContent works on the same state object.
    val tempForcePopupWindowItemsMenuExpandedTest = remember { mutableStateOf(false) }

    ConstraintLayout(
        modifier = modifier.padding(start = 20.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            .fillMaxWidth()
    ) {
        // this is the ConstraintLayout scope, passed so the row content is laid out within it;
        // Content() is then called on the built object.
        NoteMemberRowContent(
            this,
            noteMember,
            viewType,
            uiState,
            tempForcePopupWindowItemsMenuExpandedTest,
            onNoteMemberPermissionChangedByUser,
            onNoteMemberRemoved
        ).Content()
    }

}

/**
 * Entry composable for the screen. viewType picks the mode: Overview shows an invite action,
 * Detail shows an exit-share action in the error colour. The opt-in covers AnimatedContent and the
 * with transition builder.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun NoteMemberScreenEntry(
    noteMemberViewModel: NoteMemberViewModel,
    statusBarHeight: Dp = 0.dp,
    navigationBarHeight: Dp = 0.dp,
    spaceGuid: String,
    noteGUid: String,
    viewType: VerseDestination,
    onExitSharedNote: () -> Unit,
    onFinish: () -> Unit
) {
    // remember has no keys, so getNoteMembers runs once while this composable stays in
    // composition. Changing spaceGuid or noteGUid afterwards does not request a new flow.
    val reqNoteMembers = remember { noteMemberViewModel.getNoteMembers(spaceGuid, noteGUid) }
    val verseMembers = reqNoteMembers.collectAsLazyPagingItems()

    val showSpaceMemberInviteDialog = remember { mutableStateOf(false) }
    val showConfirmRemoveMemberDialog = remember { mutableStateOf(false) }
    // Holds the member picked from a row's remove menu until the confirm dialog acts on it; it is
    // cleared only after a confirm that gets past the network check.
    val tempRemoveVerseMember = remember { mutableStateOf<VerseMember?>(null) }
    // Invite input text. The remove dialog's cancel and confirm handlers also reset it to empty.
    val inputStringHolder = remember { mutableStateOf("") }
    // Both flows are collected only while the lifecycle is at least RESUMED, on the main
    // dispatcher. While paused, collection stops and the State keeps its last value.
    val reqDialogUiState: State<ManageTypeState?> =
        noteMemberViewModel.operationStates.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.Main
        )
    val reqPopupWindowUiState: State<PopupWindowUiState?> =
        noteMemberViewModel.rolesStates.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.Main
        )

    // 会员列表加载成功后, 清空历史状态
    LaunchedEffect(verseMembers.loadState.refresh) {
        // The effect reruns whenever the refresh load state changes, and only the NotLoading state
        // clears the removed-user record.
        if (verseMembers.loadState.refresh is LoadState.NotLoading) {
            noteMemberViewModel.clearRemovedUsers()
        }
    }

    // Visibility of the exit-share confirm dialog; only the Detail branch of the toolbar action
    // sets it.
    val showCommonDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on the state value, so the effect runs once per distinct state. Recomposition alone
    // does not repeat a toast, and an equal state emitted twice in a row does not run the effect
    // again.
    LaunchedEffect(reqDialogUiState.value) {
        val uiState = reqDialogUiState.value
        when (uiState) {
            is ManageTypeState.Error -> {
                // The handling first branches on which action failed and then on errorCode. Each
                // action has its own fallback toast for codes not listed, RevokeInviteLink shows
                // one toast for every code, and other action types do nothing.
                when (uiState.verseManageType) {
                    is InviteLinkAction.DisableInviteLink -> {
                        when (uiState.errorCode) {
                            11004 -> ToastUtils.showResource(R.string.space_member_change_member_permission_failed_no_permission, 1)
                            // This code shows no toast: the upsell event is tracked first and then
                            // the paywall is opened with the current Android context.
                            11012 -> {
                                EvernoteTracker.trackEventWithParams(
                                    "verse_paywall",
                                    "saw_upsell",
                                    "space_visitor",
                                    mapOf(
                                        "event_type" to "show"
                                    )
                                )
                                VersePaywallManager.showPaywall(
                                    context,
                                    3
                                )
                            }
                            11010 -> ToastUtils.showResource(R.string.member_invite_failed_account_disabled, 1)
                            else -> ToastUtils.showResource(R.string.space_member_invite_failed, 1)
                        }
                    }

                    is InviteLinkAction.EnableInviteLink -> {
                        when (uiState.errorCode) {
                            11004 -> ToastUtils.showResource(R.string.space_member_change_member_permission_failed_no_permission, 1)
                            11010 -> ToastUtils.showResource(R.string.member_permission_failed_to_change, 1)
                            else -> ToastUtils.showResource(R.string.space_member_change_member_permission_failed_normal, 1)
                        }
                    }

                    is InviteLinkAction.RevokeInviteLink -> ToastUtils.showResource(R.string.note_member_exit_failed, 1)
                    is InviteLinkAction.ShowInviteLink -> {
                        when (uiState.errorCode) {
                            11004 -> ToastUtils.showResource(R.string.space_member_change_member_permission_failed_no_permission, 1)
                            else -> ToastUtils.showResource(R.string.remove_member_failed, 1)
                        }
                    }

                    else -> {}
                }

            }

            is ManageTypeState.Success -> {
                // Only two success types are handled here. For DisableInviteLink the code shows a
                // toast and reloads the list; for RevokeInviteLink it hands control to
                // onExitSharedNote. Every other success is ignored.
                when (uiState.verseManageType) {
                    is InviteLinkAction.DisableInviteLink -> {
                        ToastUtils.showResource(R.string.space_member_invite_sent, 1)
                        // The isLoggable check ensures the message is only logged when that level
                        // is enabled.
                        if (Logger.isLoggable(3, null)) {
                            Logger.log(3, "refreshNoteMembers: Refresh note members", null)
                        }
                        // The refresh moves the paging refresh state through Loading and back to
                        // NotLoading, which reruns the effect above that clears the removed users.
                        verseMembers.refresh()
                    }
                    is InviteLinkAction.RevokeInviteLink -> onExitSharedNote()
                    else -> {
                    }
                }
            }

            else -> {}
        }
    }

    // Both branches read the same resource, so the title text is identical in every mode.
    val verseManageTitleString =
        if (viewType is VerseDestination.Overview) stringResource(R.string.directory_tree_share_panel_manager_member) else stringResource(
            R.string.directory_tree_share_panel_manager_member
        )
    // For example, in Overview mode the action reads as the invite string, while Detail or any
    // other mode gets the exit-share string.
    val verseManageRightOpString =
        if (viewType is VerseDestination.Overview) stringResource(R.string.space_manage_member_invite) else stringResource(
            R.string.space_manage_member_exit_share
        )
    val verseManageRightOpColor =
        if (viewType is VerseDestination.Overview) VerseColorPalette.primary else MaterialTheme.colors.error
    // The top padding equal to statusBarHeight keeps the toolbar below the status bar.
    Column(modifier = Modifier.padding(top = statusBarHeight), Arrangement.Top) {
        TopToolBar(
            title = verseManageTitleString,
            rightTextContent = verseManageRightOpString,
            rightTextColor = verseManageRightOpColor,
            onLeftClicked = {
                onFinish()
            },
            onRightClicked = {
                if (viewType is VerseDestination.Overview) {
                    // When offline, the toast is shown and the handler returns before the roles
                    // are requested or the invite dialog is opened.
                    if (!NetworkMonitor.isConnected) {
                        ToastUtils.showResource(R.string.verse_network_error, 1)
                        return@TopToolBar
                    }
                    // The roles are requested just before the dialog opens, so the dialog first
                    // shows the loading permission list and updates when rolesStates emits. Any
                    // viewType other than Overview or Detail makes this click do nothing.
                    noteMemberViewModel.loadCurrentUserRoles(spaceGuid, noteGUid)
                    showSpaceMemberInviteDialog.value = true
                } else if (viewType is VerseDestination.Detail) {
                    // Detail mode only opens a confirm dialog here; the exit request is sent from
                    // that dialog's confirm handler.
                    showCommonDialog.value = true
                }
            }
        )
        // The target is the LazyPagingItems object, so the crossfade runs only when that object
        // changes. Switching between content, loading and error is done by the three visibility
        // blocks below. Their conditions cover NotLoading, Loading and Error, so exactly one of
        // them is visible at a time.
        AnimatedContent(
            targetState = verseMembers,
            transitionSpec = { fadeIn() with fadeOut() }
        ) { _verseMembers ->
            AnimatedVisibility(
                _verseMembers.loadState.refresh !is LoadState.Loading && _verseMembers.loadState.refresh !is LoadState.Error,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween())
            ) {
                // MemberEmptyStateVisibility returns a function, which is invoked here with the
                // AnimatedVisibilityScope. It receives the removal holders and the role state, so
                // a remove action in a row can feed the confirm dialog below.
                MemberEmptyStateVisibility(
                    this@Column,
                    _verseMembers,
                    navigationBarHeight,
                    viewType,
                    tempRemoveVerseMember,
                    showConfirmRemoveMemberDialog,
                    reqPopupWindowUiState,
                    noteMemberViewModel,
                    spaceGuid,
                    noteGUid,
                    statusBarHeight
                )(this)
            }
            AnimatedVisibility(
                _verseMembers.loadState.refresh is LoadState.Loading,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween())
            ) {
                // Only the insets are passed, so the loading view does not depend on the list
                // data.
                MemberLoadingVisibility(navigationBarHeight, statusBarHeight)(this)
            }

            AnimatedVisibility(
                _verseMembers.loadState.refresh is LoadState.Error,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween())
            ) {
                // Unlike the loading view, the error view also receives the paging items.
                MemberLoadFailedContent(navigationBarHeight, statusBarHeight, _verseMembers)(this)
            }
        }

        // Confirm dialog for removing the member held in tempRemoveVerseMember.
        VerseCommonNormalDialog(
            showDialog = showConfirmRemoveMemberDialog.value,
            title = stringResource(R.string.space_member_remove_confirm_title),
            content = stringResource(R.string.note_member_remove_confirm_content),
            onDismissRequest = {
                showConfirmRemoveMemberDialog.value = false
            },
            onCancelClicked = {
                inputStringHolder.value = ""
                showConfirmRemoveMemberDialog.value = false
            },
            onConfirmClicked = {
                showConfirmRemoveMemberDialog.value = false
                if (!NetworkMonitor.isConnected) {
                    // The dialog was already closed before this check. Returning here keeps the
                    // selected member and the input text unchanged, so a later confirm would act
                    // on the same member.
                    ToastUtils.showResource(R.string.verse_network_error, 1)
                    return@VerseCommonNormalDialog
                }
                tempRemoveVerseMember.value?.let {
                    // If no member is held, the let block skips the call and only the resets below
                    // run.
                    noteMemberViewModel.removeMember(
                        spaceGuid = spaceGuid,
                        userId = it.userId,
                        noteGuid = noteGUid
                    )
                }
                inputStringHolder.value = ""
                tempRemoveVerseMember.value = null
            },
            confirmTextColor = MaterialTheme.colors.error
        )

        // stringResource is composable, so the strings are resolved during composition rather than
        // inside the click callbacks.
        val inviteMemberTitle =
            stringResource(R.string.directory_tree_share_panel_invite_member)
        val inviteHintText =
            stringResource(R.string.space_member_invite_input_hint)
        val primaryColor = MaterialTheme.colors.primary

        // A null role state is passed on as RoleListLoading, so the dialog shows progress until
        // the first role state arrives.
        val invitePermissionsCurrentValue = reqPopupWindowUiState.value
        VerseMemberInviteInputDialog(
            showDialog = showSpaceMemberInviteDialog.value,
            innerUserInputString = inputStringHolder.value,
            onValueChanged = { newText -> inputStringHolder.value = newText },
            onKeyboardInputDoneClicked = { newText -> inputStringHolder.value = newText },
            title = inviteMemberTitle,
            hint = inviteHintText,
            focusedBorderColor = primaryColor,
            verseMemberPermissionListLoadState = invitePermissionsCurrentValue ?: PopupWindowUiState.RoleListLoading,
            onDismissRequest = {
                showSpaceMemberInviteDialog.value = false
            },
            onConfirmClicked = {
                if (it != null) {
                    inputStringHolder.value = inputStringHolder.value.trim()
                    if (!PasswordResetHelper.isValidChinaMobile(inputStringHolder.value) && !EmailValidator.isValidEmail(inputStringHolder.value)) {
                        // On rejected input the dialog stays open and keeps the text, so it can be
                        // corrected.
                        ToastUtils.showResource(R.string.space_member_invite_input_error, 1)
                    } else {
                        showSpaceMemberInviteDialog.value = false
                        // The invite uses the roleGuid of the permission picked in the dialog and
                        // the trimmed identifier; the field is then cleared.
                        noteMemberViewModel.inviteMember(
                            spaceGuid = spaceGuid,
                            noteGuid = noteGUid,
                            identifier = inputStringHolder.value,
                            targetPermissionRoleGuid = it.roleGuid
                        )
                        inputStringHolder.value = ""
                    }
                } else {
                    // A null selection means no permission was picked. The dialog stays open and
                    // the input text is kept.
                    ToastUtils.showResource(R.string.space_member_invite_selected_permission_null, 1)
                }
            },
            onCancelClicked = {
                inputStringHolder.value = ""
                showSpaceMemberInviteDialog.value = false
            },
            onSpaceMemberPermissionRetryClicked = {
                noteMemberViewModel.loadCurrentUserRoles(spaceGuid, noteGUid)
            }
        )

        // Unlike the remove dialog, this one returns before closing when offline, so it stays open
        // for another try.
        VerseCommonNormalDialog(
            showDialog = showCommonDialog.value,
            title = stringResource(R.string.verse_note_exit_share_title),
            content = stringResource(R.string.verse_note_exit_share_content),
            onDismissRequest = {
                showCommonDialog.value = false
            },
            onConfirmClicked = {
                if (!NetworkMonitor.isConnected) {
                    ToastUtils.showResource(R.string.verse_network_error, 1)
                    return@VerseCommonNormalDialog
                }
                noteMemberViewModel.exitVerseNote(spaceGuid, noteGUid)
                showCommonDialog.value = false
            },
            onCancelClicked = {
                showCommonDialog.value = false
            },
            confirmTextColor = MaterialTheme.colors.error
        )
    }

    // The progress dialog is drawn outside the Column, so it overlays the whole screen. It shows
    // only while the operation state is Loading for RevokeInviteLink, and the cast runs only after
    // the is check passes because && short-circuits. The empty onDismissRequest means the user
    // cannot close it; it goes away when the state leaves Loading.
    VerseLoadingProgressDialog(
        showDialog = reqDialogUiState.value is ManageTypeState.Loading && (reqDialogUiState.value as ManageTypeState.Loading).verseManageType is InviteLinkAction.RevokeInviteLink,
        onDismissRequest = {}
    )
}
