/*
 * Builds a modal share sheet for a note, with an invite-member row, a manage-members row, a
 * public-link switch and a row of share channels, plus the dialogs those rows open.
 * HomeBottomSheetShareScreen composes the sheet and dialogs only while the share state is loaded.
 * It derives the switch state from the loaded share parameters, overridden by the latest
 * link-switch result from the view model. The sheet starts Hidden; an effect on the sheet value
 * treats the first Hidden as the signal to open and any later Hidden as a close to report.
 * HomeBottomSheetShareRspListener is composed separately and turns invite-result states into
 * toasts or a paywall. The content composables below it are stateless and take all state and
 * callbacks as parameters.
 */
package com.obnevio.verse.main.compose

import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evernote.client.EmailValidator
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.util.ToastUtils
import com.obnevio.membership.paywall.VersePaywallManager
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.ShareStatusEnum
import com.obnevio.microservice.verse.meta.UserRole
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CustomModalBottomSheetLayout
import com.obnevio.verse.compose.common.VerseCommonNormalDialog
import com.obnevio.verse.compose.common.VerseCommonSwitchButton
import com.obnevio.verse.compose.common.VerseLoadingProgressDialog
import com.obnevio.verse.compose.common.rememberCustomModalBottomSheetState
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.widget.member.VerseMemberInviteInputDialog
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.ShareState
import com.obnevio.verse.main.model.TreeActionState
import com.obnevio.verse.main.viewmodel.ShareViewModel
import verse.model.VerseDestination
import verse.model.ManageTypeState
import verse.model.InviteLinkAction
import verse.model.InviteLinkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import com.evernote.share.channel.ShareChannel
import account.PasswordResetHelper

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeBottomSheetShareScreen(
    uiState: ShareState,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    shareViewModel: ShareViewModel,
    superNoteViewModel: SuperNoteViewModel,
    onBottomSheetClosed: (TreeActionState) -> Unit,
    onBottomSheetOpened: () -> Unit,
    onBottomSheetBeforeOpened: () -> Unit,
) {
    // The composable must be hosted directly in an AppCompatActivity, because any other context
    // makes this cast throw. The activity is handed to the share, status and phone-binding
    // actions.
    val activity = LocalContext.current as AppCompatActivity

    // Tells the initial Hidden sheet value, which must trigger opening, apart from a Hidden value
    // reached after the sheet was shown, which must be reported as a close.
    val isSheetOpened = remember { mutableStateOf(false) }

    /** 邀请成员input 窗口显示状态 **/
    val showSpaceMemberInviteDialog = remember { mutableStateOf(false) }

    // The sheet starts Hidden and is never shown from here directly; the effect on its
    // currentValue at the end of this function launches the opening coroutine.
    val modalBottomSheetState = rememberCustomModalBottomSheetState(ModalBottomSheetValue.Hidden)

    // Records which action closed the sheet so that onBottomSheetClosed receives it. Each
    // invite-dialog exit path resets it to Idle before reporting.
    val closedType = remember { mutableStateOf<TreeActionState>(TreeActionState.Idle) }

    // Latest result of link-switch requests, collected only while the lifecycle is at least
    // RESUMED. It drives both checked and enabled.
    val reqSwitchUiState by shareViewModel.permission.collectAsStateWithLifecycle(
        minActiveState = Lifecycle.State.RESUMED,
        context = Dispatchers.IO,
    )

    // Mirrors the public-link switch. Composition rewrites it from shareOpen on every pass, and a
    // SwitchInviteLink result then overrides it.
    val checked = remember { mutableStateOf(false) }

    // Switch interactivity. The effect below sets it to false when the permission state is Idle
    // and back to true when a SwitchInviteLink request succeeds or fails.
    val enabled = remember { mutableStateOf(true) }

    // Visibility of the confirmation dialog for turning on the public share link. Only
    // ShareItemClickAction is given this holder besides the dialog itself.
    val showOpenShareLinkDialog = remember {
        mutableStateOf(false)
    }

    /** 手机绑定提示对话框状态 **/
    val showBindMobilePhoneDialog = remember {
        mutableStateOf(false)
    }

    // The sheet, the invite dialog and both confirmation dialogs exist only in the loaded state.
    // The effects, the loading dialog and the back handler after this block are composed in every
    // state.
    if (uiState is ShareState.ShareLoaded) {
        val shareParameter = uiState.shareParameter
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed only on the lifecycle owner, so the observer is added once per owner and removed
        // when the effect leaves or the owner changes. A new shareParameter under the same owner
        // does not re-register it. RemoveObserverOnDispose is the required dispose result.
        DisposableEffect(lifecycleOwner) {
            val observer = ResumeShareObserver(shareViewModel, shareParameter)
            lifecycleOwner.lifecycle.addObserver(observer)
            RemoveObserverOnDispose(lifecycleOwner, observer)
        }

        // shareOpen is the base value, and a SwitchInviteLink action carried by Success or Error
        // replaces it. Example: shareOpen is false and the latest state is Success with
        // SwitchInviteLink(open = true), so checked becomes true. On Error the action's own open
        // value is used as well.
        checked.value = shareParameter.shareOpen
        when (reqSwitchUiState) {
            is InviteLinkState.Success -> {
                // The explicit casts are needed because reqSwitchUiState is a delegated property,
                // which Kotlin cannot smart-cast.
                if ((reqSwitchUiState as InviteLinkState.Success).verseManageType is InviteLinkAction.SwitchInviteLink) {
                    checked.value = ((reqSwitchUiState as InviteLinkState.Success).verseManageType
                        as InviteLinkAction.SwitchInviteLink).open
                }
            }

            is InviteLinkState.Error -> {
                if ((reqSwitchUiState as InviteLinkState.Error).verseManageType is InviteLinkAction.SwitchInviteLink) {
                    checked.value = ((reqSwitchUiState as InviteLinkState.Error).verseManageType
                        as InviteLinkAction.SwitchInviteLink).open
                }
            }

            else -> Unit
        }

        val bgColor = colorResource(id = R.color.verse_directory_menu_bg)
        // The sheet has empty main content, so only the sheet surface is drawn. Every callback is
        // an action object built over the shared holders and the coroutine scope, so a click can
        // change the dialogs, the sheet state and closedType.
        CustomModalBottomSheetLayout(
            sheetContent = {
                HomeBottomSheetShareContent(
                    uiState.userPermissionInSpace,
                    uiState.noteInDirectoryTreeType,
                    uiState.verseMembers,
                    shareViewModel.getShareTargets(),
                    checked.value,
                    enabled.value,
                    onInviteClick = SpaceMemberInviteAction(
                        shareViewModel,
                        shareParameter,
                        coroutineScope,
                        showSpaceMemberInviteDialog,
                        modalBottomSheetState,
                        closedType,
                    ),
                    onManagerInviteClick = NoteMemberOpenAction(
                        shareViewModel,
                        coroutineScope,
                        superNoteViewModel,
                        activity,
                        shareParameter,
                    ),
                    onShareItemClick = ShareItemClickAction(
                        shareViewModel,
                        activity,
                        shareParameter,
                        checked,
                        showBindMobilePhoneDialog,
                        showOpenShareLinkDialog,
                    ),
                    onCheckedChange = ShareStatusChangeAction(
                        shareViewModel,
                        activity,
                        shareParameter,
                    ),
                )
            },
            sheetState = modalBottomSheetState,
            sheetShape = RoundedCornerShape(0.dp),
            sheetBackgroundColor = bgColor,
            bottomSheetBeforeClosedFromScrim = {
                coroutineScope.launch(block = ClosedSheet(modalBottomSheetState, onBottomSheetClosed, closedType))
            },
            content = {},
        )

        // Role list for the invite dialog's permission picker. The dialog's retry callback reloads
        // it through getCurrentUserRoleListInNote.
        val roleList by shareViewModel.roleList.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.IO,
        )

        // Typed invite target. It is cleared on dismiss, on cancel and on a sent invite, but kept
        // when validation fails so the user can correct it.
        var inputStringHolder by remember { mutableStateOf("") }

        // Each exit path (dismiss, cancel, successful confirm) hides the dialog and reports an
        // Idle close. A failed validation or a missing role only shows a toast and leaves the
        // dialog open.
        VerseMemberInviteInputDialog(
            showDialog = showSpaceMemberInviteDialog.value,
            innerUserInputString = inputStringHolder,
            onValueChanged = {
                inputStringHolder = it
            },
            onKeyboardInputDoneClicked = {
                inputStringHolder = it
            },
            title = stringResource(R.string.directory_tree_share_panel_invite_member),
            hint = stringResource(R.string.space_member_invite_input_hint),
            focusedBorderColor = MaterialTheme.colors.primary,
            verseMemberPermissionListLoadState = roleList,
            onDismissRequest = {
                inputStringHolder = ""
                showSpaceMemberInviteDialog.value = false
                closedType.value = TreeActionState.Idle
                onBottomSheetClosed(closedType.value)
            },
            onCancelClicked = {
                inputStringHolder = ""
                showSpaceMemberInviteDialog.value = false
                closedType.value = TreeActionState.Idle
                onBottomSheetClosed(closedType.value)
            },
            onConfirmClicked = {
                if (it != null) {
                    inputStringHolder = inputStringHolder.trim()
                    // only a mobile number or an e-mail address can be invited
                    if (!PasswordResetHelper.isValidChinaMobile(inputStringHolder) &&
                        !EmailValidator.isValidEmail(inputStringHolder)
                    ) {
                        ToastUtils.show(R.string.space_member_invite_input_error, 1)
                    } else {
                        // The dialog hides before the request goes out. The shown code only fires
                        // inviteMemberInVerseNote here and does not wait for its outcome.
                        showSpaceMemberInviteDialog.value = false
                        shareViewModel.inviteMemberInVerseNote(
                            shareParameter.spaceGuid,
                            shareParameter.verseNoteGuid,
                            inputStringHolder,
                            it.roleGuid,
                        )
                        inputStringHolder = ""
                        closedType.value = TreeActionState.Idle
                        onBottomSheetClosed(closedType.value)
                    }
                } else {
                    // A null argument means no role was chosen, so nothing is sent and the dialog
                    // stays open.
                    ToastUtils.show(R.string.space_member_invite_selected_permission_null, 1)
                }
            },
            onSpaceMemberPermissionRetryClicked = {
                shareViewModel.getCurrentUserRoleListInNote(shareParameter.spaceGuid, shareParameter.verseNoteGuid)
            },
        )

        // Confirming sends a PUBLIC_SHARE status change with authorized = true and hides the
        // dialog; cancel and dismiss only hide it.
        VerseCommonNormalDialog(
            showDialog = showOpenShareLinkDialog.value,
            title = stringResource(R.string.dialog_open_share_link_title),
            content = stringResource(R.string.dialog_open_share_link_content),
            onDismissRequest = { showOpenShareLinkDialog.value = false },
            onCancelClicked = { showOpenShareLinkDialog.value = false },
            onConfirmClicked = {
                shareViewModel.changeShareStatus(
                    activity,
                    shareParameter.spaceGuid,
                    shareParameter.verseNoteGuid,
                    ShareStatusEnum.PUBLIC_SHARE,
                    authorized = true
                )
                showOpenShareLinkDialog.value = false
            },
            confirmFontWeight = FontWeight.W500,
            confirmText = stringResource(R.string.dialog_open_share_link_confirm),
        )

        // 绑定手机号码提示窗口
        VerseCommonNormalDialog(
            showDialog = showBindMobilePhoneDialog.value,
            title = stringResource(id = R.string.space_manage_bind_mobile_phone_title),
            content = stringResource(id = R.string.verse_note_bind_mobile_phone_desc),
            onDismissRequest = { showBindMobilePhoneDialog.value = false },
            bottomOptionContent = {
                BindMobileBottomDialogOption(
                    modifier = Modifier.padding(top = 15.dp),
                    onCancelClicked = remember(showBindMobilePhoneDialog) {
                        // Remembered against the holder so the cancel action keeps the same
                        // instance across recompositions.
                        HideBindPhoneDialogAction(showBindMobilePhoneDialog)
                    },
                    onConfirmClicked = BindPhoneMiniProgramAction(shareViewModel, activity, showBindMobilePhoneDialog)
                )
            }
        )
    }

    // Keyed on uiState, so the failure toast shows once each time the state becomes ShareEmpty,
    // not on every recomposition.
    LaunchedEffect(key1 = uiState) {
        if (uiState == ShareState.ShareEmpty) {
            ToastUtils.show(R.string.share_failed, 1)
        }
    }

    // Restarts whenever the permission state changes. Idle disables the switch. Success and Error
    // re-enable it only when their action is SwitchInviteLink, so results for other actions leave
    // enabled unchanged.
    LaunchedEffect(reqSwitchUiState) {
        when (reqSwitchUiState) {
            is InviteLinkState.Idle -> {
                enabled.value = false
            }

            is InviteLinkState.Success -> {
                if ((reqSwitchUiState as InviteLinkState.Success).verseManageType is InviteLinkAction.SwitchInviteLink) {
                    checked.value = ((reqSwitchUiState as InviteLinkState.Success).verseManageType
                        as InviteLinkAction.SwitchInviteLink).open
                    enabled.value = true
                }
            }

            is InviteLinkState.Error -> {
                if ((reqSwitchUiState as InviteLinkState.Error).verseManageType is InviteLinkAction.SwitchInviteLink) {
                    checked.value = ((reqSwitchUiState as InviteLinkState.Error).verseManageType
                        as InviteLinkAction.SwitchInviteLink).open
                    enabled.value = true
                    // Error codes are mapped to messages: 11004 shows the no-permission text,
                    // 11010 shows the account-disabled text, and any other code shows the
                    // network-error text.
                    when ((reqSwitchUiState as InviteLinkState.Error).errorCode) {
                        11004 -> {
                            ToastUtils.show(R.string.space_member_change_member_permission_failed_no_permission, 1)
                        }
                        11010 -> {
                            ToastUtils.show(R.string.member_invite_failed_account_disabled, 1)
                        }
                        else -> {
                            ToastUtils.show(R.string.verse_network_error, 1)
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    // Shown for ShareLoading even though the sheet itself is not composed in that state.
    VerseLoadingProgressDialog(showDialog = uiState is ShareState.ShareLoading)

    // The handler is always enabled while this screen is composed. It does not call
    // onBottomSheetClosed itself; if the sheet reaches Hidden after having been opened, the effect
    // below reports the close.
    BackHandler {
        coroutineScope.launch(block = CloseBottomSheetCoroutine(modalBottomSheetState, closedType))
    }

    // Only Hidden is acted on. Trace: at the initial Hidden with isSheetOpened false, the opening
    // coroutine receives both open callbacks and the flag; Expanded does nothing; a later Hidden
    // with the flag true launches the closing coroutine with onBottomSheetClosed and closedType.
    LaunchedEffect(modalBottomSheetState.currentValue) {
        when (modalBottomSheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                if (isSheetOpened.value) {
                    coroutineScope.launch(
                        block = SheetClosedCoroutine(onBottomSheetClosed, isSheetOpened, closedType)
                    )
                } else {
                    coroutineScope.launch(
                        block = SheetOpenCoroutine(
                            onBottomSheetBeforeOpened,
                            modalBottomSheetState,
                            onBottomSheetOpened,
                            isSheetOpened,
                            closedType,
                        )
                    )
                }
            }
            else -> Unit
        }
    }
}

/**
 * Listens to the invite-result flow while at least RESUMED. Error and Success are acted on only
 * for DisableInviteLink; Loading and other states are ignored.
 */
@Composable
fun HomeBottomSheetShareRspListener(
    shareViewModel: ShareViewModel,
) {
    val reqDialogUiState by shareViewModel.inviteResult.collectAsStateWithLifecycle(
        minActiveState = Lifecycle.State.RESUMED,
        context = Dispatchers.IO,
    )
    // Captured in composition because the paywall call inside the effect needs a Context.
    val context = LocalContext.current
    LaunchedEffect(key1 = reqDialogUiState) {
        when (reqDialogUiState) {
            is ManageTypeState.Error -> {
                // Error is matched on DisableInviteLink by equality, while the Success branch
                // below uses a type check.
                if ((reqDialogUiState as ManageTypeState.Error).verseManageType == InviteLinkAction.DisableInviteLink) {
                    when ((reqDialogUiState as ManageTypeState.Error).errorCode) {
                        11004 -> {
                            ToastUtils.show(R.string.space_member_change_member_permission_failed_no_permission, 1)
                        }
                        // This code logs a paywall upsell event and then opens the paywall; the
                        // other codes only show a toast.
                        11012 -> {
                            EvernoteTracker.trackEventWithParams(
                                "verse_paywall",
                                "saw_upsell",
                                "space_visitor",
                                mapOf("event_type" to "show")
                            )
                            VersePaywallManager.showPaywall(context, 3)
                        }
                        11010 -> {
                            ToastUtils.show(R.string.member_invite_failed_account_disabled, 1)
                        }
                        else -> {
                            ToastUtils.show(R.string.space_member_invite_failed, 1)
                        }
                    }
                }
            }
            is ManageTypeState.Loading -> {
            }
            is ManageTypeState.Success -> {
                // A success for any other action type shows nothing here.
                if ((reqDialogUiState as ManageTypeState.Success).verseManageType is InviteLinkAction.DisableInviteLink) {
                    ToastUtils.show(R.string.space_member_invite_sent, 1)
                }
            }
            else -> Unit
        }
    }
}

/**
 * Stateless sheet body. Invite, the switch and share channels are dimmed when the role is REVIEW
 * or the note is DEFAULT_SHARE; share channels also need checked. Example: an editor role outside
 * DEFAULT_SHARE with checked false shows invite and the switch at full opacity but dims the
 * channels.
 */
@Composable
fun HomeBottomSheetShareContent(
    userPermissionInSpace: UserRole,
    noteInDirectoryTreeType: DirectoryTreeType,
    verseMembers: Int,
    verseShareItemList: List<ShareChannel>,
    checked: Boolean,
    enabled: Boolean,
    onInviteClick: () -> Unit,
    onManagerInviteClick: (VerseDestination) -> Unit,
    onShareItemClick: (
        shareChannel: ShareChannel,
        permissionEnabled: Boolean,
        isDefaultShare: Boolean
    ) -> Unit,
    onCheckedChange: (Boolean, Boolean) -> Unit,
) {
    val density = LocalDensity.current
    // Converts the bottom navigation-bar inset from pixels to dp so the content clears it.
    // Example: a 48 px inset at density 2 adds 24 dp, giving 53 dp bottom padding.
    val bottom = with(density) {
        WindowInsets.navigationBars.only(WindowInsetsSides.Vertical + WindowInsetsSides.Bottom)
            .getBottom(density).toDp()
    }
    BoxWithConstraints(
        modifier = Modifier
            .padding(
                start = 20.dp,
                end = 20.dp,
                top = 0.dp,
                bottom = 29.dp + bottom
            )
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // Drag handle, a 50 by 5 dp rounded bar centred above the title.
            Box(
                modifier = Modifier
                    .align(
                        alignment = Alignment.CenterHorizontally,
                    )
                    .padding(top = 6.dp, bottom = 17.dp)
                    .size(width = 50.dp, height = 5.dp)
                    .background(
                        color = VerseColorPalette.getSheetHandle(),
                        shape = RoundedCornerShape(3.dp),
                    ),
            )
            Text(
                text = stringResource(id = R.string.directory_tree_share_panel),
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                color = VerseColorPalette.primary,
            )
            // isEnabled only sets opacity, because the row stays clickable. Whether a click
            // proceeds is left to InviteClickHandler, which receives the same role and tree type.
            NoteManageMemberItemContent(
                modifier = Modifier.padding(top = 5.dp),
                isEnabled = userPermissionInSpace.roleEnum != RoleEnum.REVIEW && noteInDirectoryTreeType != DirectoryTreeType.DEFAULT_SHARE,
                name = stringResource(R.string.directory_tree_share_panel_invite_member),
                onItemClicked = InviteClickHandler(userPermissionInSpace, noteInDirectoryTreeType, onInviteClick),
            )
            // Uses the default isEnabled of true, so this row is never dimmed. The member count is
            // formatted into a string resource and shown beside the arrow.
            NoteManageMemberItemContent(
                name = stringResource(R.string.directory_tree_share_panel_manager_member),
                shareIcon = painterResource(R.drawable.icon_manager_member),
                numberText = stringResource(R.string.space_manage_member_size, verseMembers),
                onItemClicked = ManagerInviteClickHandler(onManagerInviteClick, userPermissionInSpace, noteInDirectoryTreeType),
            )
            // enabled reflects an in-flight switch request, while permissionEnabled only affects
            // opacity and is passed on to the change listener.
            NoteManageOpenLinkContent(
                checked = checked,
                enabled = enabled,
                permissionEnabled = userPermissionInSpace.roleEnum != RoleEnum.REVIEW && noteInDirectoryTreeType != DirectoryTreeType.DEFAULT_SHARE,
                onCheckedChange = onCheckedChange
            )
            // isDefaultShare is passed separately so click handlers can tell a DEFAULT_SHARE note
            // apart from other reasons the channels are dimmed.
            NoteSharedMemberContent(
                onShareItemClick = onShareItemClick,
                verseShareItemList = verseShareItemList,
                permissionEnabled = userPermissionInSpace.roleEnum != RoleEnum.REVIEW && noteInDirectoryTreeType != DirectoryTreeType.DEFAULT_SHARE && checked,
                isDefaultShare = noteInDirectoryTreeType == DirectoryTreeType.DEFAULT_SHARE
            )
        }
    }
}

/**
 * Adds one lazy item per channel, keyed by its drawable id. LazyRow keys must be unique, so two
 * channels with the same drawable id are not allowed. Every item has the same content type, so any
 * composition can be reused for any item.
 */
@Composable
fun NoteSharedMemberContent(
    onShareItemClick: (
        shareChannel: ShareChannel,
        permissionEnabled: Boolean,
        isDefaultShare: Boolean
    ) -> Unit,
    verseShareItemList: List<ShareChannel>,
    permissionEnabled: Boolean,
    isDefaultShare: Boolean
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 31.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        verseShareItemList.forEachIndexed { index, item ->
            item(
                key = item.drawableId,
                contentType = Unit,
                content = { ShareItemRow(permissionEnabled, item, onShareItemClick, isDefaultShare, index, verseShareItemList).Content() }
            )
        }
    }
}

/**
 * The click fires even when permissionEnabled is false; the flag goes to the callback so the
 * caller decides. indication = null removes the ripple. A disabled icon drops to 0.2 opacity and
 * its label to 0.4.
 */
@Composable
fun SpaceSharedMemberItem(
    permissionEnabled: Boolean = true,
    item: ShareChannel,
    onItemClicked: (shareItem: ShareChannel, permissionEnabled: Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onItemClicked(item, permissionEnabled) }),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = item.drawableId),
            modifier = Modifier
                .size(46.dp)
                .alpha(if (permissionEnabled) 1.0f else 0.2f),
            contentDescription = null
        )
        Text(
            modifier = Modifier
                .padding(top = 8.dp)
                .alpha(if (permissionEnabled) 1.0f else 0.4f),
            text = stringResource(id = item.desc),
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            color = VerseColorPalette.error,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Title at top start, summary below it, switch aligned to the end. The constraint objects come
 * from elsewhere, and only the one that depends on titleRef is remembered against it.
 */
@Composable
fun NoteManageOpenLinkContent(
    checked: Boolean,
    enabled: Boolean,
    permissionEnabled: Boolean,
    onCheckedChange: (Boolean, Boolean) -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
    ) {
        val (titleRef, summaryRef, switchRef) = createRefs()
        Text(
            modifier = Modifier
                .constrainAs(titleRef, TopStartConstraints)
                .alpha(if (permissionEnabled) 1.0f else 0.4f),
            text = stringResource(id = R.string.directory_tree_share_panel_open_link_title),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            color = VerseColorPalette.error,
        )
        Text(
            modifier = Modifier
                .constrainAs(summaryRef, remember(titleRef) { TitleBelowConstraints(titleRef) })
                .alpha(if (permissionEnabled) 1.0f else 0.4f),
            text = stringResource(id = R.string.directory_tree_share_panel_open_link_summary),
            fontSize = 13.sp,
            fontWeight = FontWeight.W400,
            color = VerseColorPalette.onBackground,
        )
        // The switch dims to 0.2 opacity without permission but still reacts to taps unless
        // enabled is false.
        VerseCommonSwitchButton(
            modifier = Modifier
                .constrainAs(switchRef, EndAlignConstraints)
                .alpha(if (!permissionEnabled) 0.2f else 1.0f),
            checked = checked,
            enabled = enabled,
            onCheckedChange = remember(onCheckedChange, permissionEnabled) {
                // The listener is rebuilt only when the callback or permissionEnabled changes, so
                // each switch change reaches onCheckedChange through a listener created with the
                // current permissionEnabled value.
                CheckedChangeListener(onCheckedChange, permissionEnabled)
            },
        )
    }
}

/**
 * A fixed 54 dp row that is always clickable whatever isEnabled is; isEnabled only sets opacity,
 * 0.2 for images and 0.4 for text. The default name and icon are resolved from resources during
 * composition.
 */
@Composable
fun NoteManageMemberItemContent(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    name: String = stringResource(R.string.space_manage_member),
    shareIcon: Painter = painterResource(R.drawable.icon_invite_member),
    numberText: String? = null,
    onItemClicked: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .height(54.dp)
            .clickable(onClick = onItemClicked)
    ) {
        // triangle is the ref for the leading icon, and the name text is constrained against it.
        val (nameText, triangle, numberTextBox, rightImage) = createRefs()
        Image(
            painter = shareIcon,
            contentDescription = null,
            modifier = Modifier
                .constrainAs(triangle, ShareScreenParentConstraints)
                .size(24.dp)
                .alpha(if (isEnabled) 1.0f else 0.2f)
        )
        Text(
            modifier = Modifier
                .constrainAs(nameText, remember(triangle) { ShareScreenIconConstraints(triangle) })
                .alpha(if (isEnabled) 1.0f else 0.4f),
            text = name,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            color = MaterialTheme.colors.primary
        )
        // The count is drawn only for a non-null, non-empty numberText and is placed relative to
        // the right arrow.
        if (!numberText.isNullOrEmpty()) {
            Text(
                modifier = Modifier
                    .constrainAs(numberTextBox, remember(rightImage) { RightIconConstraints(rightImage) })
                    .alpha(if (isEnabled) 1.0f else 0.4f),
                text = numberText,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                color = VerseColorPalette.onBackground
            )
        }
        // Trailing arrow pinned to the end and vertically centred by CenterEndConstraints; the
        // count text is positioned against it.
        Image(
            modifier = Modifier
                .constrainAs(rightImage, CenterEndConstraints)
                .alpha(if (isEnabled) 1.0f else 0.2f)
                .size(18.dp),
            painter = painterResource(id = R.mipmap.icon_share_rightarrow_18),
            contentDescription = null,
        )
    }
}
