/*
 * Shows a modal bottom sheet in which the user picks one of two SpaceType cards and then either
 * goes on to create that space or, when creation is not yet allowed, is asked to bind a mobile
 * phone. HomeBottomSheetSelectCreateSpaceScreen owns the sheet state. It opens the sheet itself on
 * first composition, reports opening and closing through its callbacks, and hides the sheet on
 * close, cancel or back. HomeBottomSheetSpaceSelectCreateScreen holds the selected type and the
 * dialog flag, and passes the selection up when the next button or the dialog confirm is pressed.
 * SelectSpaceType, BindMobileBottomDialogOption and the top toolbar keep no selection state of
 * their own and only report clicks upward.
 */
package com.obnevio.verse.main.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseCommonButton
import com.obnevio.verse.compose.common.VerseCommonNormalDialog
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.theme.VerseDimens
import verse.model.SpaceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The selection content is wrapped in a ModalBottomSheetLayout whose content slot is empty, so
 * this composable draws only the sheet and its scrim. The default state skips the half-expanded
 * stop, so show() goes straight to Expanded. onRequestLoadCreateSpaceScreen may be null; in that
 * case a selection confirmed while creation is allowed does nothing here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeBottomSheetSelectCreateSpaceScreen(
    state: ModalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true),
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    onBottomSheetClosed: () -> Unit,
    onRequestLoadCreateSpaceScreen: ((spaceType: SpaceType) -> Unit)? = null,
    onBindMobilePhoneClicked: suspend (spaceType: SpaceType) -> Unit,
    onSpaceCanBeCreated: () -> Boolean,
    onBottomSheetOpened: () -> Unit,
) {
    // 用于定义bottom sheet弹起或闭合时，触发的回调
    val isSheetOpened: MutableState<Boolean> = remember {
        // Starts false, so the first Hidden value seen by the effect below is read as "not opened
        // yet" rather than as a close.
        mutableStateOf(false)
    }
    // Only the top corners are rounded. With a transparent sheet background, the white column
    // inside supplies the visible surface under this shape.
    val shape: Shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)

    ModalBottomSheetLayout(
        sheetState = state,
        sheetShape = shape,
        sheetBackgroundColor = Color.Transparent,
        sheetContent = {
            HomeBottomSheetSpaceSelectCreateScreen(
                onCloseClicked = {
                    // 手动收起
                    coroutineScope.launch {
                        // hide() suspends while the sheet animates, so it has to run in a
                        // coroutine. The Hidden value it produces triggers onBottomSheetClosed
                        // through the effect below; this callback does not call it.
                        state.hide()
                    }
                },
                onSpaceCanBeCreated = onSpaceCanBeCreated,
                onBindMobilePhoneClicked = onBindMobilePhoneClicked,
                onCreatedSpaceClicked = { spaceType ->
                    onRequestLoadCreateSpaceScreen?.invoke(spaceType)
                },
            )
        },
        content = {

        }
    )

    // The handler is enabled while this composable is composed, so a back press is taken here and
    // only starts hiding the sheet. The close callback then follows through the same effect as any
    // other close.
    BackHandler(
        onBack = {
            // 只隐藏sheet，不返回主页
            coroutineScope.launch {
                state.hide()
            }
        }
    )

    // Keyed on currentValue, so it runs on first composition and again each time the sheet settles
    // in a new value. Trace: the first run sees Hidden with the flag false and opens the sheet.
    // Settling at Expanded reruns it and falls to else. A later hide settles at Hidden with the
    // flag true, so onBottomSheetClosed runs and the flag returns to false. After that the value
    // stays Hidden, so the effect does not run again until the value changes.
    LaunchedEffect(key1 = state.currentValue) {
        when (state.currentValue) {
            // sheet 闭合
            ModalBottomSheetValue.Hidden -> {
                if (isSheetOpened.value) {
                    coroutineScope.launch {
                        onBottomSheetClosed()
                        isSheetOpened.value = false
                    }
                } else {
                    // Launched into the outer scope instead of running in the effect itself.
                    // show() moves currentValue away from Hidden, which restarts this effect and
                    // cancels its coroutine. That could cut off onBottomSheetOpened and the flag
                    // update that follow show().
                    coroutineScope.launch {
                        state.show()
                        // Runs only after show() returns, so the opened callback follows the end
                        // of the show animation.
                        onBottomSheetOpened()
                        isSheetOpened.value = true
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * Builds the white sheet body. It keeps no sheet state and hides the sheet only through
 * onCloseClicked, which both the toolbar close icon and the cancel text call.
 */
@Composable
fun HomeBottomSheetSpaceSelectCreateScreen(
    onCloseClicked: () -> Unit,
    onSpaceCanBeCreated: () -> Boolean,
    onBindMobilePhoneClicked: suspend (spaceType: SpaceType) -> Unit,
    onCreatedSpaceClicked: (spaceType: SpaceType) -> Unit,
) {
    // Reads the top status bar inset in pixels and converts it to dp with the current density, so
    // it can be added to dp values below.
    val statusBarHeight: Dp = with(LocalDensity.current) {
        WindowInsets.statusBars.only(WindowInsetsSides.Vertical + WindowInsetsSides.Top)
            .getTop(this)
            .toDp()
    }
    // Dividing the reserved height by the screen height gives a Dp/Dp Float, and the column fills
    // the rest. Example: with a 24dp status bar, a smallSize of 16dp and an 800dp screen, the
    // fraction is 1 - 40/800 = 0.95. The column is then 760dp high and a 40dp strip at the top
    // stays uncovered.
    val modifier = Modifier
        .fillMaxHeight(
            fraction = 1f - (VerseDimens.smallSize + statusBarHeight) / LocalConfiguration.current.screenHeightDp.dp
        )
        .background(color = Color.White)
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The toolbar sits outside the scrolling column, so it stays fixed while the cards and
        // buttons below scroll.
        TopToolBarInSelectCreateVerseSpaceBottomSheetDialog(onCloseClicked = onCloseClicked)

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 目前选中的空间类型
            val selectedSpaceType: MutableState<SpaceType> = remember {
                // Remembered here, so the choice goes back to PublicSpaceType if this content
                // leaves composition and returns.
                mutableStateOf(SpaceType.PublicSpaceType)
            }
            // 私有空间的边框颜色
            val publicBorderColor: Color by animateColorAsState(
                targetValue = if (selectedSpaceType.value == SpaceType.PublicSpaceType)
                    MaterialTheme.colors.primary else VerseColorPalette.divider
            )
            // 团队空间的边框颜色
            val privateBorderColor: Color by animateColorAsState(
                targetValue = if (selectedSpaceType.value == SpaceType.PrivateSpaceType)
                    MaterialTheme.colors.primary else VerseColorPalette.divider
            )
            // Controls the bind-phone dialog. Only the next button sets it, when creation is not
            // allowed. Dismiss, cancel and confirm each clear it.
            val showBindMobilePhoneDialog = remember {
                mutableStateOf(false)
            }
            // Tied to this composable's lifetime, so a bind-phone call started from the dialog is
            // cancelled if this content leaves composition.
            val innerCoroutineScope = rememberCoroutineScope()

            // 选择私有空间
            SelectSpaceType(
                isSelected = selectedSpaceType.value == SpaceType.PublicSpaceType,
                borderColor = publicBorderColor,
                spaceType = SpaceType.PublicSpaceType,
                spaceTypeTitle = stringResource(id = R.string.space_create_bottom_sheet_private),
                spaceTypeDesc = stringResource(id = R.string.space_create_bottom_sheet_private_dec),
                onSpaceTypeClicked = {
                    if (it != selectedSpaceType.value) {
                        // Skips the write when the tapped card is already selected. Otherwise the
                        // new value recolors both borders through the animated colors above and
                        // moves the check mark.
                        selectedSpaceType.value = it
                    }
                }
            )

            // 选择团队空间
            SelectSpaceType(
                isSelected = selectedSpaceType.value == SpaceType.PrivateSpaceType,
                borderColor = privateBorderColor,
                spaceType = SpaceType.PrivateSpaceType,
                spaceTypeTitle = stringResource(id = R.string.space_create_bottom_sheet_team),
                spaceTypeDesc = stringResource(id = R.string.space_create_bottom_sheet_team_dec),
                onSpaceTypeClicked = {
                    if (it != selectedSpaceType.value) {
                        // Same rule as the first card. The only writes are these two clicks, so
                        // the selection always holds one of the two types.
                        selectedSpaceType.value = it
                    }
                }
            )

            // 下一步
            VerseCommonButton(
                modifier = Modifier
                    .padding(
                        start = 40.dp,
                        end = 40.dp,
                        top = 40.dp
                    ),
                buttonName = stringResource(id = R.string.space_create_bottom_next_step),
                onButtonClicked = {
                    if (onSpaceCanBeCreated()) {
                        // onSpaceCanBeCreated is asked on every click, not cached, so a change in
                        // its answer takes effect on the next press. The type passed is the one
                        // selected at click time.
                        onCreatedSpaceClicked(selectedSpaceType.value)
                    } else {
                        // Creation is not allowed, so nothing is passed up. The dialog is shown
                        // instead, and the selection is kept for its confirm button.
                        showBindMobilePhoneDialog.value = true
                    }
                }
            )

            // 取消按钮
            Text(
                modifier = Modifier
                    .padding(
                        top = 38.dp,
                        bottom = 50.dp
                    )
                    .clickable(
                        onClick = {
                            onCloseClicked()
                        }
                    ),
                text = stringResource(id = R.string.space_create_bottom_cancel),
                color = MaterialTheme.colors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400
            )

            // 提示绑定手机号弹窗
            VerseCommonNormalDialog(
                showDialog = showBindMobilePhoneDialog.value,
                title = stringResource(id = R.string.space_manage_bind_mobile_phone_title),
                content = stringResource(id = R.string.space_manage_bind_mobile_phone_desc),
                onDismissRequest = {
                    showBindMobilePhoneDialog.value = false
                },
                bottomOptionContent = {
                    BindMobileBottomDialogOption(
                        modifier = Modifier
                            .padding(
                                top = 15.dp,
                            ),
                        onCancelClicked = {
                            showBindMobilePhoneDialog.value = false
                        },
                        onConfirmClicked = {
                            showBindMobilePhoneDialog.value = false
                            innerCoroutineScope.launch {
                                // The dialog is closed first, and the suspend callback then runs
                                // in its own coroutine. It receives the type that is selected when
                                // confirm is pressed.
                                onBindMobilePhoneClicked(selectedSpaceType.value)
                            }
                        }
                    )
                }
            )
        }
    }
}

/**
 * Draws one selectable card and reports taps with its own spaceType. Whether it looks selected
 * comes entirely from isSelected and borderColor, which the caller derives from one shared
 * selection.
 */
@Composable
fun SelectSpaceType(
    isSelected: Boolean = false,
    borderColor: Color,
    spaceType: SpaceType,
    spaceTypeTitle: String,
    spaceTypeDesc: String,
    onSpaceTypeClicked: (selectedSpaceType: SpaceType) -> Unit,
) {
    // The card is 150dp high inside 40dp side margins. The border and the clip use the same small
    // shape, so the outline and the clipped content match.
    Box(
        modifier = Modifier
            .padding(start = 40.dp, top = 24.dp, end = 40.dp)
            .fillMaxWidth()
            .height(150.dp)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = MaterialTheme.shapes.small
            )
            .clip(shape = MaterialTheme.shapes.small)
            .clickable(
                interactionSource = remember {
                    // A remembered interaction source with indication set to null removes the
                    // ripple. Selection is shown only by the border color and the check mark.
                    MutableInteractionSource()
                },
                indication = null,
                onClick = {
                    onSpaceTypeClicked(spaceType)
                }
            )
    ) {

        // Fills the fixed-height card, so constraints resolve against the whole 150dp box.
        ConstraintLayout(
            modifier = Modifier.fillMaxSize()
        ) {
            // createRefs() returns one reference per destructured name. title and desc are placed
            // against image, and desc is also placed against title.
            val (image, title, desc) = createRefs()

            // 空间类型的图片
            Image(
                painter = painterResource(
                    id = if (spaceType == SpaceType.PublicSpaceType)
                        R.drawable.icon_space_private
                    else R.drawable.icon_space_public
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 11.67.dp, top = 15.dp, bottom = 15.dp)
                    .size(width = 117.33.dp, height = 120.dp)
                    .constrainAs(image) {

                    }
            )

            // 选中状态
            AnimatedVisibility(
                visible = isSelected,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Shown only while isSelected is true, fading in and out as the selection moves
                // between cards. The clip comes before the white background, so the white backing
                // behind the tinted check is a circle.
                Icon(
                    painter = painterResource(id = R.drawable.ic_status_yes),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 12.dp, bottom = 15.dp)
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(color = Color.White),
                    tint = MaterialTheme.colors.primary
                )
            }

            // Starts at the image's end edge, level with its top, and is cut to one line with an
            // ellipsis when too long.
            Text(
                modifier = Modifier
                    .constrainAs(title) {
                        start.linkTo(image.end)
                        top.linkTo(image.top)
                    },
                text = spaceTypeTitle,
                color = VerseColorPalette.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Placed 4dp below the title with the same start. The fixed 60dp height with a 20sp
            // line height leaves room for three lines at the default font scale.
            Text(
                modifier = Modifier
                    .constrainAs(desc) {
                        start.linkTo(image.end)
                        top.linkTo(title.bottom, margin = 4.dp)
                    }
                    .height(60.dp),
                text = spaceTypeDesc,
                color = VerseColorPalette.onBackground,
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.7).sp,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * 绑定手机号弹窗底部的取消/确认选项
 */
@Composable
fun BindMobileBottomDialogOption(
    modifier: Modifier = Modifier,
    onCancelClicked: () -> Unit = {},
    onConfirmClicked: () -> Unit = {},
    confirmTextColor: Color = VerseColorPalette.getConfirmTextColor(),
) {
    // Captured once, so both buttons can clear focus before their callbacks run.
    val focusManager: FocusManager = LocalFocusManager.current
    // 顶部分割线
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(color = VerseColorPalette.divider)
    )
    // The caller's modifier goes on the top divider, not on this row. Padding passed in, such as
    // the 15dp top padding used by the selection screen, therefore lands above the divider. Each
    // side box has weight 1f, so cancel and confirm split equally the width left after the 0.5dp
    // middle divider.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 取消
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .clip(RoundedCornerShape(bottomStart = 6.dp))
                .clickable {
                    focusManager.clearFocus()
                    onCancelClicked()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.tag_dialog_cancel),
                color = MaterialTheme.colors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )
        }

        // 中间分割线
        Spacer(
            modifier = Modifier
                .padding(top = 14.dp, bottom = 14.dp)
                .width(0.5.dp)
                .fillMaxHeight()
                .background(color = VerseColorPalette.divider)
        )

        // 确认绑定手机号
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .clip(RoundedCornerShape(bottomEnd = 6.dp))
                .clickable {
                    focusManager.clearFocus()
                    onConfirmClicked()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.space_manage_bind_mobile_phone),
                color = confirmTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400
            )
        }
    }
}

/**
 * 顶部刚开始创建空间的标题
 */
@Composable
fun TopToolBarInSelectCreateVerseSpaceBottomSheetDialog(
    onCloseClicked: () -> Unit
) {
    // The close icon and the title are placed independently in a 44dp bar that starts 14dp below
    // the sheet's top.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ConstraintLayout(
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth()
                .height(44.dp)
        ) {
            val (close, title) = createRefs()

            // The padding comes before size and clickable, so the 14dp start inset is not
            // tappable. Only the 28dp icon responds, and it shows no ripple.
            Icon(
                painter = painterResource(id = R.drawable.ic_shape_common_close),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(close) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                    .padding(start = 14.dp)
                    .size(28.dp)
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = null,
                        onClick = {
                            onCloseClicked()
                        }
                    )
            )
            Text(
                text = stringResource(R.string.space_create_bottom_sheet_title),
                modifier = Modifier
                    .constrainAs(title) {
                        // Centered on the whole bar rather than on the space right of the close
                        // icon, so the title stays in the middle of the sheet whatever the icon's
                        // width.
                        centerTo(parent)
                    },
                fontSize = 18.sp,
                fontWeight = FontWeight.W400,
            )
        }
    }
}
