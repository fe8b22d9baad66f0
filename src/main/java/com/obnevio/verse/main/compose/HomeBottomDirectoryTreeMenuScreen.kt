/*
 * Shows a bottom-sheet menu of actions for one directory-tree note entry.
 * HomeBottomDirectoryTreeMenuContent hosts the sheet, opens it by itself when first composed, and
 * reports opening and closing through callbacks. HomeBottomDirectoryTreeMenuScreen draws a header
 * and four action rows, and HomeBottomDirectoryTreeMenuButton draws each row and checks its
 * permission flag before calling its action. Control runs from the Hidden start state, through the
 * effect that shows the sheet, to a row tap that passes the menu to its callback, and from a scrim
 * tap or Back through hide() to the effect's closed branch. The remembered isSheetOpened flag
 * tells the first Hidden state apart from a Hidden state reached by closing.
 */
package com.obnevio.verse.main.compose

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CustomModalBottomSheetLayout
import com.obnevio.verse.compose.common.rememberCustomModalBottomSheetState
import com.obnevio.verse.compose.common.customCollectIsPressedAsState
import com.obnevio.verse.compose.common.ability.singleClick
import com.obnevio.verse.compose.theme.VerseColorPalette as VerseColor
import com.obnevio.verse.compose.theme.VerseDimens
import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callers see onBottomSheetBeforeOpened, then onBottomSheetOpened once show() has finished, then
 * onBottomSheetClosed after a hide. The four action callbacks are only passed through to the
 * screen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeBottomDirectoryTreeMenuContent(
    menu: DirectoryTreeNoteMenu,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    onBottomSheetClosed: () -> Unit,
    onCopyLinkClick: ((menu: DirectoryTreeNoteMenu) -> Unit)? = null,
    onCreateCopyClick: ((menu: DirectoryTreeNoteMenu) -> Unit)? = null,
    onCollectClick: ((menu: DirectoryTreeNoteMenu) -> Unit)? = null,
    onDeleteClick: ((menu: DirectoryTreeNoteMenu) -> Unit)? = null,
    onBottomSheetOpened: () -> Unit,
    onBottomSheetBeforeOpened: () -> Unit
) {
    // Stays false until show() returns, so a Hidden value seen before that means "not yet opened"
    // and starts the opening path. Because it is remembered, it survives recomposition but is
    // reset if this composable leaves composition.
    var isSheetOpened by remember { mutableStateOf(false) }
    // Starting Hidden is what makes the effect's first run take the opening branch.
    val modalBottomSheetState = rememberCustomModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Background content is empty, so the layout only supplies the sheet and the scrim. A scrim
    // tap only hides the sheet here.
    CustomModalBottomSheetLayout(
        sheetContent = {
            HomeBottomDirectoryTreeMenuScreen(
                menu,
                onCopyLinkClick,
                onCreateCopyClick,
                onCollectClick,
                onDeleteClick
            )
        },
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        sheetBackgroundColor = Color.Transparent,
        bottomSheetBeforeClosedFromScrim = {
            coroutineScope.launch {
                // hide() suspends until the sheet is hidden. The Hidden branch of the effect then
                // calls onBottomSheetClosed for this close.
                modalBottomSheetState.hide()
            }
        },
        content = {}
    )
    // Back is taken over while this composable is composed. Instead of leaving, the sheet is
    // hidden, and the closed callback then comes from the effect like any other close.
    BackHandler {
        coroutineScope.launch {
            modalBottomSheetState.hide()
        }
    }
    // 弹窗处于隐藏状态时：已打开过则回调关闭，否则展开弹窗
    LaunchedEffect(modalBottomSheetState.currentValue) {
        when (modalBottomSheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                if (isSheetOpened) {
                    // Work is launched in the outer scope, not the effect's own coroutine, because
                    // that coroutine is cancelled whenever the key changes.
                    coroutineScope.launch {
                        onBottomSheetClosed()
                        isSheetOpened = false
                    }
                } else {
                    coroutineScope.launch {
                        onBottomSheetBeforeOpened()
                        // show() itself changes currentValue, which restarts the effect. Running
                        // in the outer scope lets onBottomSheetOpened and the flag update still
                        // run after show() returns.
                        modalBottomSheetState.show()
                        onBottomSheetOpened()
                        isSheetOpened = true
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * Reads icon, title, operable and collected from menu. The row shapes give the first three rows a
 * shared outline (rounded top, square middle, rounded bottom), with delete as a separate fully
 * rounded card.
 */
@Composable
fun HomeBottomDirectoryTreeMenuScreen(
    menu: DirectoryTreeNoteMenu,
    onCopyLinkClick: ((menu: DirectoryTreeNoteMenu) -> Unit)? = null,
    onCreateCopyClick: ((menu: DirectoryTreeNoteMenu) -> Unit)? = null,
    onCollectClick: ((menu: DirectoryTreeNoteMenu) -> Unit)? = null,
    onDeleteClick: ((menu: DirectoryTreeNoteMenu) -> Unit)? = null
) {
    // 依赖状态栏高度
    val statusBarHeight = LocalDensity.current.run {
        // The top status-bar inset in pixels is turned into Dp so it can be combined with the
        // other Dp values below.
        WindowInsets.statusBars.only(
            WindowInsetsSides.Vertical + WindowInsetsSides.Top
        ).getTop(LocalDensity.current).toDp()
    }

    val copyShape = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)
    val collectShape = RoundedCornerShape(bottomStart = 6.dp, bottomEnd = 6.dp)
    val deleteShape = RoundedCornerShape(6.dp)

    // The Dp-by-Dp division gives a Float, so the sheet leaves smallSize plus the status-bar
    // height uncovered. For an 800dp screen with a 24dp status bar, the fraction is 1 - (smallSize
    // + 24dp) / 800dp.
    Column(
        modifier = Modifier
            .fillMaxHeight(1 - (VerseDimens.smallSize + statusBarHeight) / LocalConfiguration.current.screenHeightDp.dp)
            .background(VerseColor.background)
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // Drag handle: a 50 by 5 dp bar, centred above the header.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        top = 6.dp
                    )
                    .size(
                        width = 50.dp,
                        height = 5.dp,
                    )
                    .background(
                        color = VerseColor.handle,
                        shape = RoundedCornerShape(3.dp)
                    )
            )
            Row(
                modifier = Modifier
                    .padding(top = 11.dp)
                    .height(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty icon falls back to a fixed glyph, and an empty title falls back to
                // Note.defaultTitle. The title stays on one line and is cut with an ellipsis.
                Text(menu.icon.ifEmpty { "\uD83D\uDCC4" }, fontSize = 18.sp)
                Text(
                    text = menu.title.ifEmpty { Note.defaultTitle },
                    modifier = Modifier.padding(start = 9.dp),
                    color = VerseColor.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Column(
                modifier = Modifier
                    .padding(top = 18.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Copy link is always enabled, while the other three rows follow menu.operable.
                HomeBottomDirectoryTreeMenuButton(
                    isOperable = true,
                    iconResId = R.drawable.ic_directory_tree_copy_page_link,
                    textResId = R.string.directory_tree_copy_page_link,
                    textColor = VerseColor.primary,
                    backgroundShape = copyShape,
                    onClick = {
                        onCopyLinkClick?.invoke(menu)
                    }
                )
                HomeBottomDirectoryTreeMenuButton(
                    isOperable = menu.operable,
                    iconResId = R.drawable.ic_directory_tree_create_page_copy,
                    textResId = R.string.directory_tree_create_page_copy,
                    textColor = VerseColor.primary,
                    backgroundShape = RectangleShape,
                    onClick = {
                        onCreateCopyClick?.invoke(menu)
                    }
                )
                // Only the label depends on menu.collected. The same callback fires in both cases,
                // so the caller decides whether to add or remove.
                HomeBottomDirectoryTreeMenuButton(
                    isOperable = menu.operable,
                    iconResId = R.drawable.ic_directory_tree_collect_page,
                    textResId = if (menu.collected) R.string.directory_tree_cancel_collect_page else R.string.directory_tree_collect_page,
                    textColor = VerseColor.primary,
                    backgroundShape = collectShape,
                    onClick = {
                        onCollectClick?.invoke(menu)
                    }
                )
            }
            // Delete sits in its own column with a 14dp gap, apart from the grouped actions above.
            Column(
                modifier = Modifier
                    .padding(top = 14.dp),
                verticalArrangement = Arrangement.Top
            ) {
                HomeBottomDirectoryTreeMenuButton(
                    isOperable = menu.operable,
                    iconResId = R.drawable.ic_directory_tree_delete_page,
                    textResId = R.string.directory_tree_delete_page,
                    textColor = VerseColor.error,
                    backgroundShape = deleteShape,
                    onClick = {
                        onDeleteClick?.invoke(menu)
                    }
                )
            }
        }
    }
}

/**
 * A disabled row stays clickable: the tap shows a no-permission toast instead of running onClick.
 */
@Composable
fun HomeBottomDirectoryTreeMenuButton(
    isOperable: Boolean,
    @DrawableRes iconResId: Int,
    @StringRes textResId: Int,
    textColor: Color,
    backgroundShape: Shape,
    onClick: () -> Unit
) {
    // The same source is given to singleClick and to the pressed-state collector, so the pressed
    // tint follows the same gestures that trigger the click.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.customCollectIsPressedAsState()
    // The background is white when disabled. When enabled, it is the pressed colour only while a
    // press is active.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .singleClick(interactionSource) {
                // isOperable is checked at tap time, so the toast replaces the action rather than
                // the row being hidden or ignoring input.
                if (isOperable) {
                    onClick()
                } else {
                    ToastUtils.show(R.string.no_operation_permission, 1)
                }
            }
            .background(
                color = if (!isOperable) Color.White else if (isPressed.value) VerseColor.pressed else Color.White,
                shape = backgroundShape
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no content description, the text next to the icon carries the meaning. A null
        // filter keeps the drawable's own colours when enabled.
        Image(
            painter = painterResource(iconResId),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp),
            colorFilter = if (isOperable) null else ColorFilter.tint(VerseColor.disabled)
        )
        // When disabled, the label uses the same disabled colour as the icon tint, overriding the
        // caller's textColor.
        Text(
            text = stringResource(textResId),
            modifier = Modifier.padding(start = 14.dp),
            color = if (isOperable) textColor else VerseColor.disabled,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400
        )
    }
}
