/*
 * Builds the space settings page inside a modal bottom sheet layout, with a member-management
 * sheet above it. Three view-model flows are collected as lifecycle-aware Compose state: the
 * member list, the manage action and the role list. Dialog visibility flags and text inputs live
 * in remembered state holders. Factory functions turn these holders into callbacks, so each dialog
 * or effect can read and reset the shared state. A blocking progress dialog is derived from the
 * manage action state.
 */
package com.obnevio.verse.space.compose.manage

import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseCommonInputDialog
import com.obnevio.verse.compose.common.VerseLoadingProgressDialog
import com.obnevio.verse.compose.common.VerseCommonNormalDialog
import com.obnevio.verse.compose.theme.DestructiveColor
import com.obnevio.verse.compose.widget.member.VerseMemberInviteInputDialog
import verse.model.InviteLinkAction
import verse.model.MemberListState
import verse.model.VerseDestination
import verse.model.ManageTypeState
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Opting in is required because AnimatedContent and the material ModalBottomSheet APIs used below
 * are marked experimental.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class)
@Composable
fun SpaceManageScreenEntry(
    spaceManageViewModel: SpaceManageViewModel,
    statusBarHeight: Dp = 0.dp,
    navigationBarHeight: Dp = 0.dp,
    onMemberManageClicked: (VerseDestination) -> Unit,
    onChangeSpaceAvatarClicked: () -> Unit,
    onRetryClicked: () -> Unit,
    onFinish: () -> Unit,
) {
    // The scope belongs to this composition, so any coroutine launched from it is cancelled when
    // the entry leaves composition. It is shared by the back handler, the sheet content and the
    // action result effect.
    val coroutineScope = rememberCoroutineScope()

    // The sheet starts hidden. The same state object goes to the back handler, the sheet content
    // and the result effect, so all of them act on one sheet.
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    // The invite flag is created outside both the sheet and the main column, so the sheet content,
    // the animated content and the member-list effect all share one holder.
    val isInviteOpen = remember {
        mutableStateOf(false)
    }
    // The hosting context must be an AppCompatActivity; with any other context this hard cast
    // throws ClassCastException.
    val activity = LocalContext.current as AppCompatActivity
    // The handler is enabled only while the sheet is visible, so back first hides the sheet. Once
    // the sheet is hidden, back presses go to other handlers, such as the activity's.
    BackHandler(enabled = (modalBottomSheetState.isVisible), {
        coroutineScope.launch(block = HideSheetEffect(modalBottomSheetState))
    })

    // The sheet's bottom padding adds 22dp to the navigation bar height; for example, a 48dp bar
    // gives 70dp.
    ModalBottomSheetLayout(
        modifier = Modifier.fillMaxSize(),
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(0.dp),
        sheetBackgroundColor = Color.White,
        sheetContentColor = Color.White,
        sheetContent = {
            BoxWithConstraints(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = navigationBarHeight + 22.dp),
            ) {
                // ManageScreenContent returns a function that is called at once with the
                // BoxWithConstraints scope as receiver, which gives it access to the sheet's
                // measured constraints.
                ManageScreenContent(
                    spaceManageViewModel,
                    isInviteOpen,
                    coroutineScope,
                    modalBottomSheetState,
                    activity
                )(this)
            }
        }) {
        // Each flow here and below is collected only while the lifecycle is at least RESUMED, with
        // collection running on Dispatchers.IO. Values arrive as Compose State, so a new emission
        // recomposes this content.
        val memberListUiState = spaceManageViewModel.memberListFlow.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.IO
        )
        val manageActionUiState = spaceManageViewModel.manageActionFlow.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.IO
        )
        val roleListUiState = spaceManageViewModel.roleListFlow.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.IO
        )

        // The effect is keyed on the loaded space, so it restarts only when the space changes, not
        // on every member-list emission. The explicit cast is needed because a State value cannot
        // be smart-cast.
        if (memberListUiState.value is MemberListState.Loaded) {
            val state = memberListUiState.value as MemberListState.Loaded
            val space = state.space
            LaunchedEffect(space, block = InviteStatusUpdater(memberListUiState, isInviteOpen))
        }
        // Top and bottom padding keep the content clear of the system bars, whose heights the
        // caller supplies.
        Column(
            modifier = Modifier
                .padding(top = statusBarHeight, bottom = navigationBarHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // These flags are remembered inside the column, so they survive recomposition but
            // reset if this content leaves composition.
            val updateNameDialogOpen = remember {
                mutableStateOf(false)
            }

            val exitSpaceDialogOpen = remember {
                mutableStateOf(false)
            }

            val deleteSpaceDialogOpen = remember {
                mutableStateOf(false)
            }

            val memberInviteDialogOpen = remember {
                mutableStateOf(false)
            }

            // Shared text input of the exit, delete and invite dialogs
            val inputText = remember {
                mutableStateOf("")
            }

            // The name is kept as a TextFieldValue rather than a String so cursor and selection
            // survive edits.
            val nameTextFieldValue = remember {
                mutableStateOf(TextFieldValue())
            }

            val context = LocalContext.current
            // Keyed on the current action state, this effect restarts on each new state and
            // cancels the previous run. It receives onFinish and the sheet state so that it can
            // close the screen or the sheet.
            LaunchedEffect(
                manageActionUiState.value,
                block = ReqResultToastEffect(
                    context,
                    onFinish,
                    coroutineScope,
                    manageActionUiState,
                    modalBottomSheetState
                )
            )

            TopToolBar(
                title = stringResource(id = R.string.space_settings),
                onBackClicked = onFinish
            )

            // Content animates whenever the member-list state changes by equality. The new state
            // is passed with the AnimatedContent scope to the function that
            // SpaceManageAnimatedContent returns.
            AnimatedContent(
                memberListUiState.value,
                transitionSpec = FadeContentTransform,
            ) { state ->
                SpaceManageAnimatedContent(
                    navigationBarHeight.value,
                    statusBarHeight.value,
                    onRetryClicked,
                    onChangeSpaceAvatarClicked,
                    onMemberManageClicked,
                    deleteSpaceDialogOpen,
                    exitSpaceDialogOpen,
                    updateNameDialogOpen,
                    nameTextFieldValue,
                    spaceManageViewModel,
                    memberInviteDialogOpen,
                    isInviteOpen
                )(this, state)
            }

            // The rename dialog reads and writes nameTextFieldValue, and its cancel handler
            // receives both that value and the open flag. Confirm goes to the view model together
            // with the current name.
            VerseCommonInputDialog(
                showDialog = updateNameDialogOpen.value,
                innerUserInputTextFieldValue = nameTextFieldValue.value,
                onKeyboardInputDoneClicked = NameTextChangeHandler(nameTextFieldValue),
                onValueChanged = TextFieldValueChangeHandler(nameTextFieldValue),
                title = stringResource(id = R.string.space_manage_name),
                hint = stringResource(id = R.string.space_create_bottom_hint),
                onDismissRequest = ChangeNameDismissAction(updateNameDialogOpen),
                onCancelClicked = ChangeNameResetAction(nameTextFieldValue, updateNameDialogOpen),
                onConfirmClicked = ChangeNameConfirmAction(spaceManageViewModel, updateNameDialogOpen, nameTextFieldValue),
            )

            // Cancel receives the shared inputText as well as the open flag, because the exit,
            // delete and invite dialogs reuse one input holder.
            VerseCommonNormalDialog(
                showDialog = exitSpaceDialogOpen.value,
                title = stringResource(id = R.string.space_manage_exit_space),
                content = stringResource(id = R.string.space_manage_exit_space_dec),
                onDismissRequest = ExitDialogDismissAction(exitSpaceDialogOpen),
                onCancelClicked = ClearInputHideExitDialog(inputText, exitSpaceDialogOpen),
                onConfirmClicked = ConfirmExitSpace(spaceManageViewModel, exitSpaceDialogOpen, inputText),
                confirmTextColor = MaterialTheme.colors.error,
            )
            // The input is shown, and both input callbacks write the same inputText that the
            // confirm handler later passes on to the view model.
            DeleteSpaceDialog(
                isOpen = deleteSpaceDialogOpen.value,
                inputText = inputText.value,
                showInput = true,
                onInputChange = InviteInputChangeHandler(inputText),
                onDialogInputChange = DialogInputChangeHandler(inputText),
                title = stringResource(id = R.string.space_manage_delete_space),
                content = stringResource(id = R.string.space_manage_delete_space_desc),
                onDismissRequest = HideDeleteSpaceDialog(deleteSpaceDialogOpen),
                onCancel = ClearInputHideDeleteDialog(inputText, deleteSpaceDialogOpen),
                onConfirm = ConfirmDeleteSpace(spaceManageViewModel, deleteSpaceDialogOpen, inputText),
                confirmTextColor = DestructiveColor,
            )
            // The role list state is passed through, so the dialog can show permission loading,
            // and its retry is routed to the view model. Cancel and confirm both receive
            // inputText, which the delete dialog also uses.
            VerseMemberInviteInputDialog(
                showDialog = memberInviteDialogOpen.value,
                innerUserInputString = inputText.value,
                onKeyboardInputDoneClicked = NameInputChangeHandler(inputText),
                onValueChanged = EmailInputChangeHandler(inputText),
                title = stringResource(id = R.string.space_member_invite),
                hint = stringResource(id = R.string.space_member_invite_input_hint),
                verseMemberPermissionListLoadState = roleListUiState.value,
                onDismissRequest = HideMemberInviteDialog(memberInviteDialogOpen),
                onCancelClicked = ClearInputHideMemberInviteDialog(inputText, memberInviteDialogOpen),
                onConfirmClicked = ConfirmMemberInvite(spaceManageViewModel, inputText, memberInviteDialogOpen),
                onSpaceMemberPermissionRetryClicked = ReloadSpaceData(spaceManageViewModel),
            )

            // A Loading state caused by DisableInviteLink gives false, and any other Loading state
            // gives true. Every non-Loading state, such as a finished result, gives false.
            val showLoading = if (manageActionUiState.value is ManageTypeState.Loading) {
                val state = manageActionUiState.value as ManageTypeState.Loading
                when (state.verseManageType) {
                    is InviteLinkAction.DisableInviteLink -> {
                        false
                    }

                    else -> {
                        true
                    }
                }
            } else false

            // Dismiss requests go to EmptyAction and never change showLoading, so the dialog's
            // visibility follows only manageActionUiState.
            VerseLoadingProgressDialog(
                showDialog = showLoading,
                onDismissRequest = EmptyAction,
            )
        }
    }
}
