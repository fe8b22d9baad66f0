/*
 * Builds a member-invite dialog in which the user types a contact string and picks a permission
 * role before confirming. The dialog keeps the chosen role in local state. It passes that role
 * down to VerseSpaceMemberInviteInput, which shows a spinner, a retry link or the role label,
 * depending on the PopupWindowUiState it receives. Picking a role in the dropdown
 * (VerseMemberInvitePopupWindow and its items) travels back up through callbacks, and confirming
 * hands that role to the caller. The typed text is never stored here: each edit goes out through
 * onValueChanged, and the caller must pass the new string back in as innerUserInputString. When
 * autoRequestFocus is set, the input also moves focus and shows or hides the soft keyboard as the
 * role list loads or fails.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.PopupProperties
import androidx.compose.material.LocalTextStyle
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.verse.R
import com.obnevio.verse.extentions.drawColoredShadow
import com.obnevio.verse.compose.common.DefaultBottomDialogOption
import com.obnevio.verse.compose.theme.VerseColorPalette
import kotlinx.coroutines.delay
import popup.PopupWindowUiState

/**
 * Shows the invite dialog only while showDialog is true. With the default properties, back press
 * dismisses it and a tap outside does not, and usePlatformDefaultWidth = false lets the modifier
 * set the width. Confirm calls onConfirmClicked with the selected role, and does nothing while no
 * role is selected. Because tempSelectedRole is remembered inside the Dialog content, it is
 * dropped when showDialog turns false, so reopening the dialog starts with no role again.
 */
@Composable
fun VerseMemberInviteInputDialog(
    modifier: Modifier = Modifier,
    showDialog: Boolean = false,
    innerUserInputString: String = "",
    onKeyboardInputDoneClicked: (String) -> Unit,
    onValueChanged: (String) -> Unit,
    title: String? = null,
    content: String? = null,
    hint: String = "",
    autoRequestFocus: Boolean = false,
    focusedBorderColor: Color = VerseColorPalette.accentColor(),
    verseMemberPermissionListLoadState: PopupWindowUiState = PopupWindowUiState.RoleListLoading,
    dialogProperties: DialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    ),
    onDismissRequest: () -> Unit = { },
    onCancelClicked: () -> Unit = { },
    onConfirmClicked: (VerseRole) -> Unit = { },
    onSpaceMemberPermissionRetryClicked: () -> Unit = {}
) {
    // When false, nothing is composed, so all remembered state below, including the selected role
    // and focus flags, is discarded.
    if (showDialog) {
        // onDismissRequest fires for back presses only, because dismissOnClickOutside is false in
        // the default properties.
        Dialog(onDismissRequest = onDismissRequest, properties = dialogProperties) {
            // Padding comes before fillMaxWidth, border, shadow and background, so the card is
            // drawn 20dp in from each side of the window.
            Box(
                modifier = modifier
                    .padding(start = 20.dp, end = 20.dp)
                    .fillMaxWidth()
                    .border(
                        0.5.dp,
                        VerseColorPalette.dividerColor(),
                        MaterialTheme.shapes.medium
                    )
                    .drawColoredShadow(
                        VerseColorPalette.shadowColor(),
                        0.1f,
                        6.dp,
                        0.dp,
                        10.dp,
                        40.dp,
                        0.dp
                    )
                    .background(Color.White, MaterialTheme.shapes.medium),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title is optional and is cut to a single ellipsized line.
                    if (title != null) {
                        Text(
                            text = title,
                            modifier = Modifier.padding(
                                start = 20.dp,
                                end = 20.dp,
                                top = 20.dp
                            ),
                            color = MaterialTheme.colors.primary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // The body text is optional, centered, and capped at three lines before
                    // ellipsis.
                    if (content != null) {
                        Text(
                            text = content,
                            modifier = Modifier.padding(
                                start = 20.dp,
                                end = 20.dp,
                                top = 9.dp
                            ),
                            color = VerseColorPalette.textPrimaryColor(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            letterSpacing = 0.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3
                        )
                    }
                    // Holds the role the user will confirm; it starts as null until the list loads
                    // or the user picks one.
                    var tempSelectedRole: VerseRole? by remember {
                        mutableStateOf(null)
                    }
                    VerseSpaceMemberInviteInput(
                        modifier = Modifier.padding(
                            start = 20.dp,
                            top = 15.dp,
                            end = 20.dp
                        ),
                        innerUserInputString = innerUserInputString,
                        hintString = hint,
                        verseMemberPermissionListLoadState = verseMemberPermissionListLoadState,
                        onSpaceMemberPermissionRetryClicked = onSpaceMemberPermissionRetryClicked,
                        onKeyboardInputDoneClicked = onKeyboardInputDoneClicked,
                        onValueChanged = onValueChanged,
                        currentSelectedPermissionRole = tempSelectedRole,
                        onInitSpaceMemberPermissionList = {
                            if (tempSelectedRole == null && verseMemberPermissionListLoadState is PopupWindowUiState.Loaded) {
                                // Defaults to the first loaded role, and only when nothing has
                                // been chosen yet, so a user's earlier pick is not overwritten.
                                // For roles [EDITOR, REVIEW] this selects EDITOR. An empty list
                                // leaves the selection null, so confirm stays inert.
                                tempSelectedRole = verseMemberPermissionListLoadState.roles.firstOrNull()
                            }
                        },
                        onUserChangedPermission = { tempSelectedRole = it },
                        autoRequestFocus = autoRequestFocus,
                        focusedBorderColor = focusedBorderColor,
                    )
                    // The confirm label fades from the hint color to the active color once a role
                    // exists, which tells the user confirm will now do something.
                    val confirmTextColor by animateColorAsState(
                        targetValue = if (tempSelectedRole == null) VerseColorPalette.hintTextColor() else VerseColorPalette.activeTextColor(),
                        animationSpec = tween()
                    )
                    // The confirm lambda unwraps the nullable role, so a tap before any role is
                    // chosen is ignored. The last argument is true only while the role list is in
                    // the Loaded state.
                    DefaultBottomDialogOption(
                        Modifier.padding(
                            start = 0.dp,
                            top = 20.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        ),
                        onCancelClicked,
                        { tempSelectedRole?.let { onConfirmClicked(it) } },
                        confirmTextColor,
                        FontWeight.W500,
                        verseMemberPermissionListLoadState is PopupWindowUiState.Loaded
                    )
                }
            }
        }
    }
}

/**
 * Drops down a menu of permission choices built from listRole. Only EDITOR and REVIEW roles get an
 * entry, and any other roleEnum is skipped. The check mark is driven by currentIsOnlyForView
 * alone: the REVIEW entry is checked when it is true, and the EDITOR entry when it is false.
 * Choosing an entry closes the menu first and then reports the role through onPermissionChanged.
 */
@Composable
fun VerseMemberInvitePopupWindow(
    modifier: Modifier = Modifier,
    listRole: List<VerseRole>,
    showPopupWindow: Boolean = false,
    currentIsOnlyForView: Boolean = true,
    onDismissRequest: () -> Unit,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    onPermissionChanged: (VerseRole) -> Unit,
    extraContent: @Composable () -> Unit = {}
) {
    // widthIn keeps the menu between 162dp and 300dp wide, however long the role labels are.
    DropdownMenu(
        expanded = showPopupWindow,
        onDismissRequest = onDismissRequest,
        modifier = modifier.widthIn(162.dp, 300.dp),
        offset = offset,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Entries follow the order of listRole, so the caller's list order decides the menu order.
        listRole.forEach { role ->
            when (role.roleEnum) {
                // The editor entry is checked whenever currentIsOnlyForView is false, which
                // includes a null current selection in the input below.
                RoleEnum.EDITOR -> {
                    SpaceMemberInvitePopupWindowItem(
                        itemText = stringResource(id = com.obnevio.verse.R.string.space_member_invite_permission_is_can_edit),
                        onItemClicked = {
                            onDismissRequest()
                            onPermissionChanged(role)
                        },
                        verseRole = role,
                        selected = !currentIsOnlyForView
                    )
                }
                // The view-only entry is checked only when currentIsOnlyForView is true.
                RoleEnum.REVIEW -> {
                    SpaceMemberInvitePopupWindowItem(
                        itemText = stringResource(id = com.obnevio.verse.R.string.space_member_invite_permission_is_only_view),
                        onItemClicked = {
                            onDismissRequest()
                            onPermissionChanged(role)
                        },
                        verseRole = role,
                        selected = currentIsOnlyForView
                    )
                }
                else -> {}
            }
        }
        // Extra items appear after all role entries, inside the same menu.
        extraContent()
    }
}

/**
 * Draws one menu row: an optional check icon followed by the label, and a click passes verseRole
 * to onItemClicked.
 */
@Composable
fun SpaceMemberInvitePopupWindowItem(
    modifier: Modifier = Modifier,
    itemText: String,
    onItemClicked: (VerseRole) -> Unit,
    verseRole: VerseRole,
    selected: Boolean = false
) {
    // The menu item supplies the click handling, and onClick forwards the item's own role.
    DropdownMenuItem(
        onClick = { onItemClicked(verseRole) },
        modifier = modifier
    ) {
        Box(
            contentAlignment = Alignment.CenterStart,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The check icon is 24dp wide and appears only on the selected row.
                if (selected) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_confirm),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                }
                // The start padding keeps labels lined up: a selected row uses 24dp icon + 10dp =
                // 34dp, the same offset as the bare 34dp padding of an unselected row.
                Text(
                    text = itemText,
                    modifier = Modifier.padding(
                        start = if (selected) 10.dp else 34.dp
                    ),
                    color = VerseColorPalette.textPrimaryColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400
                )
            }
        }
    }
}


/**
 * Draws the 44dp input row: a single-line text field, a divider and a trailing area that follows
 * the role-list load state. It does not hold the text itself: edits within maxCharLength go to
 * onValueChanged, and the field shows innerUserInputString. The role selection is also owned by
 * the caller: this composable reads currentSelectedPermissionRole, asks for a default through
 * onInitSpaceMemberPermissionList and reports picks through onUserChangedPermission.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun VerseSpaceMemberInviteInput(
    modifier: Modifier = Modifier,
    hintString: String = "",
    innerUserInputString: String,
    maxCharLength: Int = 30,
    focusedBorderColor: Color = VerseColorPalette.accentColor(),
    verseMemberPermissionListLoadState: PopupWindowUiState,
    onSpaceMemberPermissionRetryClicked: () -> Unit,
    focusRequester: FocusRequester = remember { FocusRequester() },
    autoRequestFocus: Boolean = false,
    onKeyboardInputDoneClicked: (String) -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChanged: (String) -> Unit,
    currentSelectedPermissionRole: VerseRole?,
    onInitSpaceMemberPermissionList: () -> Unit,
    onUserChangedPermission: (VerseRole) -> Unit
) {
    val localFocusManager = LocalFocusManager.current
    // Tracks whether the text field has focus. It drives the border color and the keyboard
    // effects.
    val innerIsFocus = remember {
        mutableStateOf(false)
    }
    // Set to autoRequestFocus after a role pick and cleared when the menu opens. Because it is an
    // effect key, each true/false flip restarts the keyboard effect. Clearing it on open lets the
    // next pick change the key from false to true again.
    val showKeyboardAfterUserChangedPermission = remember {
        mutableStateOf(false)
    }
    // Controls whether the role dropdown is expanded.
    val showSelectedPermissionPopupWindow = remember {
        mutableStateOf(false)
    }
    // The keyboard effects exist only with autoRequestFocus, so without it the field never takes
    // focus by itself.
    if (autoRequestFocus) {
        val keyboardController = LocalSoftwareKeyboardController.current
        // Shows the keyboard once the role list is loaded and hides it again when loading failed
        LaunchedEffect(
            key1 = verseMemberPermissionListLoadState,
            key2 = focusRequester,
            showKeyboardAfterUserChangedPermission.value
        ) {
            // With no branch matched, such as during loading or on error while unfocused, the
            // effect does nothing.
            when {
                verseMemberPermissionListLoadState is PopupWindowUiState.Loaded -> {
                    // The 300ms wait gives the dialog or the just-closed menu time to settle
                    // before focus is requested.
                    delay(300)
                    // Skips the refocus when the field already has focus, unless a role was just
                    // picked and focus has to be restored.
                    if (innerIsFocus.value && !showKeyboardAfterUserChangedPermission.value) return@LaunchedEffect
                    // Focus goes first, then the keyboard is shown 100ms later, after the field
                    // can receive input.
                    focusRequester.requestFocus()
                    delay(100)
                    keyboardController?.show()
                }
                // On load failure this acts only when the field holds focus: it clears focus and
                // hides the keyboard, so the user can reach the retry link.
                verseMemberPermissionListLoadState is PopupWindowUiState.RoleListError && innerIsFocus.value -> {
                    localFocusManager.clearFocus()
                    delay(100)
                    keyboardController?.hide()
                }
            }
        }
        // Hides the keyboard when the input leaves composition, for example when the dialog
        // closes, or when a different focusRequester is passed.
        DisposableEffect(focusRequester) {
            onDispose {
                keyboardController?.hide()
            }
        }
    }
    // The border takes focusedBorderColor while the field is focused or holds text. Otherwise it
    // matches the background color and so is invisible.
    val animateBorderColor by animateColorAsState(
        targetValue = if (innerIsFocus.value || innerUserInputString.isNotEmpty()) focusedBorderColor else VerseColorPalette.inputBackgroundColor(),
        animationSpec = tween()
    )
    // The field and the trailing controls share one fixed 44dp box with a small rounded shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .border(
                1.dp,
                animateBorderColor,
                MaterialTheme.shapes.small
            )
            .background(
                VerseColorPalette.inputBackgroundColor(),
                MaterialTheme.shapes.small
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 8.dp)
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Edits longer than maxCharLength are dropped whole. With the default of 30, a paste
            // that would make 31 characters leaves the previous text unchanged, because the value
            // only changes when the caller feeds the new string back.
            BasicTextField(
                value = innerUserInputString,
                onValueChange = { userInputEmailOrPhone ->
                    if (userInputEmailOrPhone.length <= maxCharLength) {
                        onValueChanged(userInputEmailOrPhone)
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .onFocusChanged { innerIsFocus.value = it.isFocused }
                    .fillMaxWidth()
                    .wrapContentHeight(),
                textStyle = LocalTextStyle.current.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Start
                ),
                keyboardActions = KeyboardActions {
                    // This KeyboardActions form runs on any IME action. It clears focus first and
                    // then reports the text currently held by the caller.
                    localFocusManager.clearFocus()
                    onKeyboardInputDoneClicked(innerUserInputString)
                },
                singleLine = true,
                maxLines = 1,
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(MaterialTheme.colors.primary),
                decorationBox = { innerTextField ->
                    if (innerUserInputString.isEmpty()) {
                        // The hint is composed only while the text is empty.
                        Text(
                            text = hintString,
                            color = VerseColorPalette.hintTextColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400
                        )
                    }
                    innerTextField()
                }
            )
            // A 1dp vertical divider, inset 10dp top and bottom and 13dp on each side, separates
            // the text from the role area.
            Spacer(
                Modifier
                    .padding(
                        start = 13.dp,
                        top = 10.dp,
                        end = 13.dp,
                        bottom = 10.dp
                    )
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(VerseColorPalette.dividerColor())
            )
            // animateContentSize smooths the width change as the trailing area swaps between the
            // spinner, the retry text and the role label.
            Box(
                modifier = Modifier.animateContentSize(
                    animationSpec = tween()
                )
            ) {
                // Crossfade keys on the whole load state, so each change of state fades between
                // the three trailing views.
                Crossfade(
                    targetState = verseMemberPermissionListLoadState,
                    animationSpec = tween(easing = LinearEasing)
                ) { uiState ->
                    when (uiState) {
                        is PopupWindowUiState.Loaded -> {
                            // Runs once each time the Loaded view enters composition, letting the
                            // caller pick a default role from the list.
                            androidx.compose.runtime.LaunchedEffect(key1 = Unit, block = {
                                onInitSpaceMemberPermissionList()
                            })
                            // focusable(false) keeps the role picker out of keyboard focus, so
                            // focus can stay with the text field.
                            Row(
                                modifier = Modifier
                                    .focusable(enabled = false)
                                    .clickable {
                                        // Opens the menu and clears the keyboard flag, so the
                                        // following pick flips it and restarts the keyboard
                                        // effect.
                                        showSelectedPermissionPopupWindow.value = true
                                        showKeyboardAfterUserChangedPermission.value = false
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The label fades between roles. A null role, or one that is
                                // neither EDITOR nor REVIEW, shows an empty label.
                                AnimatedContent(
                                    targetState = currentSelectedPermissionRole,
                                    transitionSpec = { fadeIn() with fadeOut() }
                                ) { selectedRole ->
                                    Text(
                                        text = when (selectedRole?.roleEnum) {
                                            RoleEnum.EDITOR -> stringResource(id = R.string.space_member_invite_permission_is_can_edit)
                                            RoleEnum.REVIEW -> stringResource(id = R.string.space_member_invite_permission_is_only_view)
                                            else -> ""
                                        }
                                    )
                                }
                                Box(
                                    contentAlignment = Alignment.Center
                                ) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_arrow_down),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(start = 6.dp)
                                            .size(20.dp)
                                    )
                                    // Placed in the Box around the arrow so the menu anchors
                                    // there, shifted 8dp to the left.
                                    VerseMemberInvitePopupWindow(
                                        listRole = uiState.roles,
                                        showPopupWindow = showSelectedPermissionPopupWindow.value,
                                        currentIsOnlyForView = currentSelectedPermissionRole?.roleEnum == RoleEnum.REVIEW,
                                        onDismissRequest = { showSelectedPermissionPopupWindow.value = false },
                                        offset = DpOffset((-8).dp, 0.dp),
                                        onPermissionChanged = {
                                            onUserChangedPermission(it)
                                            showKeyboardAfterUserChangedPermission.value = autoRequestFocus
                                        }
                                    )
                                }
                            }
                        }
                        // On load failure a retry link in the error color replaces the picker and
                        // calls onSpaceMemberPermissionRetryClicked.
                        PopupWindowUiState.RoleListError -> {
                            Text(
                                text = stringResource(id = R.string.common_retry),
                                modifier = Modifier
                                    .clickable { onSpaceMemberPermissionRetryClicked() },
                                color = MaterialTheme.colors.error,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400
                            )
                        }
                        // While loading, a 16dp spinner image is shown in place of the picker.
                        PopupWindowUiState.RoleListLoading -> {
                            val infiniteTransition = rememberInfiniteTransition()
                            // The angle runs from 0 to 360 over 800ms with linear easing and then
                            // restarts, so the spinner turns once every 0.8s, 0.45 degrees per
                            // millisecond.
                            val angle by infiniteTransition.animateFloat(
                                initialValue = 0F,
                                targetValue = 360F,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(
                                        800,
                                        0,
                                        LinearEasing
                                    ),
                                    repeatMode = RepeatMode.Restart
                                )
                            )
                            // The rotation is read here during composition, so the image
                            // recomposes on each frame of the spin.
                            Image(
                                painter = painterResource(id = R.drawable.ic_loading_ball_ash),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp)
                                    .rotate(angle)
                            )
                        }
                    }
                }
            }
        }
    }
}
