/*
 * Builds the home-screen directory tree in Compose: a header row for each page section, rows for
 * note nodes and table nodes, an end-of-list footer, and a top bar showing the current space and a
 * notice button with an unread badge. DirectoryTreeScreen collects the view-model flows and hands
 * them, with the click callbacks, to DirectoryTreeScreenContent. That function lays out the list
 * using the item composables here. Page, note and table items each read their refreshState first,
 * so writing a new value to it redraws that single row. DirectoryTreeScreen also decides whether a
 * new list state scrolls back to the top.
 */
package com.obnevio.verse.main.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.ExperimentalLifecycleComposeApi
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.ability.singleClick
import com.obnevio.verse.compose.common.customCollectIsPressedAsState
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.theme.VerseComposeTheme
import com.obnevio.verse.extentions.removeParms
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.FavoriteListState
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.main.model.TableViewNode
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import com.obnevio.verse.message.viewmodel.MessageViewModel
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import reddot.RedDotShown as MsgTipsUiStateShow

/**
 * Header row for one page section of the tree. It collapses to nothing when the page is not
 * visible. A shared page (DEFAULT_SHARE) gets an expand toggle and, while sharedNoteLoadingState
 * is true, a spinner. An add button appears when shouldShowAddButton is set. The callbacks are
 * nullable, so a tap with no callback supplied does nothing.
 */
@Composable
fun DirectoryTreePageItem(
    modifier: Modifier = Modifier,
    page: DirectoryTreePage,
    sharedNoteLoadingState: State<Boolean>,
    onExpandClick: ((DirectoryTreePage) -> Unit)? = null,
    onAddClick: ((DirectoryTreePage) -> Unit)? = null
) {
    // Reading the value subscribes this composable to refreshState, even though the result is
    // discarded. A new value then recomposes the header, and visible, expanded and
    // shouldShowAddButton are read again.
    page.refreshState.value
    // Returning before the Row means a hidden page takes no space at all, not even the 10dp top
    // padding.
    if (!page.visible) return
    Row(
        modifier = modifier
            .padding(top = 10.dp)
            .height(50.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = 20.dp),
            text = stringResource(id = page.nameResId),
            color = VerseColorPalette.subtitleText,
            fontWeight = FontWeight.W500,
            fontSize = 14.sp
        )
        // The toggle icon points down when the page is expanded and right when it is collapsed.
        // The toggle itself is built only for the shared page type.
        if (page.type == DirectoryTreeType.DEFAULT_SHARE) {
            // expand / collapse button of the shared notes page
            val sharedNoteInteractionSource = remember {
                MutableInteractionSource()
            }
            val isPressed = sharedNoteInteractionSource.customCollectIsPressedAsState()
            // Modifier order matters here: size, background and click cover the full 36dp square,
            // then padding(14) shrinks the drawn icon to 36 - 2*14 = 8dp. The touch target and the
            // pressed highlight stay 36dp.
            Image(
                painter = painterResource(
                    if (page.expanded) {
                        R.drawable.ic_triangle_gray_down
                    } else {
                        R.drawable.ic_triangle_gray_right
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .background(
                        if (isPressed.value) {
                            VerseColorPalette.highlight
                        } else {
                            Color.Transparent
                        },
                        shape = RoundedCornerShape(3.dp)
                    )
                    .singleClick(sharedNoteInteractionSource) {
                        onExpandClick?.invoke(page)
                    }
                    .padding(14.dp)
            )
        }
        // The weighted spacer takes up all leftover width, pushing the add button and the spinner
        // to the right end of the header.
        Spacer(modifier = Modifier.weight(1f))
        if (page.shouldShowAddButton) {
            // add button on the right of the page header
            val addInteractionSource = remember {
                MutableInteractionSource()
            }
            Image(
                painter = painterResource(
                    if (addInteractionSource.customCollectIsPressedAsState().value) {
                        R.drawable.ic_home_page_add_pressed
                    } else {
                        R.drawable.ic_home_page_add_normal
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 15.dp)
                    .size(26.dp)
                    .singleClick(addInteractionSource) {
                        onAddClick?.invoke(page)
                    }
            )
        }
        // The spinner depends only on the page type and the loading flag, not on whether the page
        // is expanded.
        if (page.type == DirectoryTreeType.DEFAULT_SHARE && sharedNoteLoadingState.value) {
            // Rotates from 0 to 360 degrees over 800ms with linear easing and restarts at 0 each
            // cycle, giving a steady continuous spin.
            val infiniteTransition = rememberInfiniteTransition()
            val angle by infiniteTransition.animateFloat(
                initialValue = 0F,
                targetValue = 360F,
                animationSpec = infiniteRepeatable(
                    animation = tween(800, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                )
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.drawable.ic_loading_ball_ash),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .rotate(angle)
                )
                // A spacer carrying only end padding leaves a 20dp gap between the spinner and the
                // right edge.
                Spacer(modifier = Modifier.padding(end = 20.dp))
            }
        }
    }
}

/**
 * One note row: an indent based on depth, an expand toggle or a dot, the note icon and title, then
 * optional more and add buttons. NoteTreeNode is passed straight to callbacks typed
 * DirectoryTreeItem, so it is a DirectoryTreeItem. Taps on the row go to onItemClick, and each
 * button has its own interaction source and callback.
 */
@Composable
fun DirectoryTreeNodeItem(
    modifier: Modifier = Modifier,
    node: NoteTreeNode,
    onExpandClick: ((NoteTreeNode) -> Unit)? = null,
    onMoreClick: ((NoteTreeNode) -> Unit)? = null,
    onAddClick: ((DirectoryTreeItem) -> Unit)? = null,
    onItemClick: ((DirectoryTreeItem) -> Unit)? = null,
) {
    // node refreshState new value, update view
    node.refreshState.value
    // Inaccessible nodes render nothing and take no height in the list.
    if (!node.isAccessible) return
    // indentation is capped at five levels
    val level = if (node.level <= 5) node.level else 5
    // Each level beyond the first adds 8dp plus 22dp. Level 1 gives 8dp, level 2 gives 16 + 22 =
    // 38dp, level 3 gives 68dp, and the level-5 cap gives 40 + 88 = 128dp.
    val startPadding = (8F * level + 22 * (level - 1)).dp
    val itemInteractionSource = remember {
        MutableInteractionSource()
    }
    val isItemPressed = itemInteractionSource.customCollectIsPressedAsState()
    // At level 1 the indent is applied after the background, so the pressed highlight spans the
    // full row width. At deeper levels it is applied before, so the highlight and the clickable
    // area start at the indent.
    Row(
        modifier = modifier
            .padding(start = if (level != 1) startPadding else 0.dp)
            .fillMaxWidth()
            .height(50.dp)
            .background(
                if (isItemPressed.value) {
                    VerseColorPalette.highlight
                } else {
                    Color.Transparent
                }
            )
            .padding(start = if (level != 1) 0.dp else startPadding)
            .singleClick(itemInteractionSource) {
                onItemClick?.invoke(node)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // expand button, or a dot when there is nothing to expand
        val expandInteractionSource = remember {
            MutableInteractionSource()
        }
        val isPressed = expandInteractionSource.customCollectIsPressedAsState()
        // A node with no visible child shows a plain dot. Otherwise a triangle shows, pointing
        // down when expanded and right when collapsed.
        Image(
            painter = painterResource(
                if (!node.hasVisibleChild) {
                    R.drawable.ic_dot_gray
                } else {
                    if (node.expanded) {
                        R.drawable.ic_triangle_gray_down
                    } else {
                        R.drawable.ic_triangle_gray_right
                    }
                }
            ),
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .background(
                    color = if (node.hasVisibleChild && isPressed.value) {
                        VerseColorPalette.highlight
                    } else {
                        Color.Transparent
                    },
                    shape = RoundedCornerShape(3.dp)
                )
                .singleClick(expandInteractionSource) {
                    // The dot still has a click handler, but this guard keeps it from calling
                    // onExpandClick when there is nothing to expand.
                    if (node.hasVisibleChild) {
                        onExpandClick?.invoke(node)
                    }
                }
                .padding(14.dp)
        )

        // note icon
        Text(
            text = node.note.iconOrDefault,
            modifier = Modifier
                .size(36.dp)
                .padding(6.dp),
            fontWeight = FontWeight.W400,
            fontSize = 18.sp,
        )

        // note title
        Text(
            text = node.note.titleOrDefault,
            modifier = Modifier
                .padding(start = 3.dp)
                .weight(1f),
            color = VerseColorPalette.titleText,
            fontWeight = FontWeight.W400,
            fontSize = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Decides whether the more button shows. It is hidden for FAVORITE and DEFAULT_SHARE. For
        // TEAM_SHARE and TEAM_PRIVATE it is hidden only when role equals 3. Every other type shows
        // it.
        when (node.type) {
            DirectoryTreeType.FAVORITE,
            DirectoryTreeType.DEFAULT_SHARE -> false
            DirectoryTreeType.TEAM_SHARE -> node.role != 3
            DirectoryTreeType.TEAM_PRIVATE -> node.role != 3
            else -> true
        }.let { shouldShow ->
            // more button
            if (shouldShow) {
                // This source is remembered inside the conditional, so hiding the button drops it
                // and showing it again creates a fresh one.
                val moreInteractionSource = remember {
                    MutableInteractionSource()
                }
                val isMoreBtnPressed = moreInteractionSource.customCollectIsPressedAsState()
                Image(
                    painter = painterResource(
                        if (isMoreBtnPressed.value) {
                            R.drawable.ic_home_note_more_pressed
                        } else {
                            R.drawable.ic_home_note_more_normal
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 18.dp)
                        .size(36.dp)
                        .background(
                            color = if (isMoreBtnPressed.value) {
                                VerseColorPalette.highlight
                            } else {
                                Color.Transparent
                            },
                            shape = RoundedCornerShape(3.dp)
                        )
                        .singleClick(moreInteractionSource) {
                            onMoreClick?.invoke(node)
                        }
                        .padding(8.dp),
                )
            }
        }

        // The add button depends only on shouldShowAddButton, so it can appear with or without the
        // more button before it.
        if (node.shouldShowAddButton) {
            // add button
            val addInteractionSource = remember {
                MutableInteractionSource()
            }
            val isAddBtnPressed = addInteractionSource.customCollectIsPressedAsState()
            Image(
                painter = painterResource(
                    if (isAddBtnPressed.value) {
                        R.drawable.ic_home_note_add_pressed
                    } else {
                        R.drawable.ic_home_note_add_normal
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 2.dp)
                    .size(36.dp)
                    .background(
                        color = if (isAddBtnPressed.value) {
                            VerseColorPalette.highlight
                        } else {
                            Color.Transparent
                        },
                        shape = RoundedCornerShape(3.dp)
                    )
                    .singleClick(addInteractionSource) {
                        onAddClick?.invoke(node)
                    }
                    .padding(8.dp)
            )
        }

        // trailing space of the item
        Box(
            modifier = Modifier.width(10.dp)
        )
    }
}

/**
 * Row for a table view inside the tree. Unlike note rows it has no accessibility check, no press
 * highlight and no buttons, and it always shows a dot in place of an expand toggle. Its icon comes
 * from node.iconResId rather than note text. The whole row reports taps through onItemClick.
 */
@Composable
fun DirectoryTreeTableNodeItem(
    modifier: Modifier = Modifier,
    node: TableViewNode,
    onItemClick: ((DirectoryTreeItem) -> Unit)? = null,
) {
    // node refreshState new value, update view
    node.refreshState.value
    // The node's position serves as its indent level, with the same five-level cap and formula as
    // note rows. For example, position 2 gives 38dp.
    val level = if (node.position <= 5) node.position else 5
    val startPadding = (8F * level + 22 * (level - 1)).dp
    // The padding comes before the click modifier, so the indented strip on the left does not
    // respond to taps.
    Row(
        modifier = modifier
            .padding(start = startPadding)
            .fillMaxWidth()
            .height(50.dp)
            .singleClick(remember { MutableInteractionSource() }) {
                onItemClick?.invoke(node)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // leading dot
        Image(
            painter = painterResource(R.drawable.ic_dot_gray),
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .padding(14.dp)
        )

        // table icon
        Image(
            painter = painterResource(node.iconResId),
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .padding(6.dp)
        )

        // table title
        Text(
            text = node.note.titleOrDefault,
            modifier = Modifier
                .padding(start = 3.dp)
                .weight(1f),
            color = VerseColorPalette.titleText,
            fontWeight = FontWeight.W400,
            fontSize = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // trailing space of the item
        Spacer(
            modifier = Modifier.width(10.dp)
        )
    }
}

/**
 * Fixed 72dp block with the end-of-tree text centred in it.
 */
@Composable
fun DirectoryTreeFooter(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(72.dp)
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(id = R.string.directory_tree_end),
            color = VerseColorPalette.footerText,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )
    }
}

/**
 * Top bar placed under the status bar. On the left is the current space's avatar, name and a
 * dropdown arrow, shown only once a space is known. On the right is a notice button with an
 * animated unread dot.
 */
@ExperimentalLifecycleComposeApi
@Composable
fun DirectoryTreeTopBar(
    onSpaceClick: (() -> Unit)? = null,
    onNoticeClick: (() -> Unit)? = null,
    messageTipsUiState: State<Any?>
) {
    // Collected with the lifecycle, so updates stop while the screen is below the started state.
    // The value is null until the holder publishes a space.
    val currentSpace by VerseSpaceInfoHolder.getSpaceState().collectAsStateWithLifecycle()
    // height of the status bar, used as top padding
    val statusBarTop = with(LocalDensity.current) {
        WindowInsets.statusBars
            .only(WindowInsetsSides.Vertical + WindowInsetsSides.Top)
            .getTop(this)
            .toDp()
    }
    Box(
        modifier = Modifier
            .padding(top = statusBarTop)
            .fillMaxWidth()
            .height(50.dp)
    ) {
        // Copying the delegated value into a local val lets the null check smart-cast it; a
        // delegated property cannot be smart-cast.
        val space = currentSpace
        if (space != null) {
            val spaceInteractionSource = remember {
                MutableInteractionSource()
            }
            // The 56dp end padding keeps the space row clear of the notice icon. That icon takes
            // 14dp padding plus 28dp width, which is 42dp, leaving a 14dp gap.
            Row(
                modifier = Modifier
                    .padding(start = 20.dp, end = 56.dp)
                    .fillMaxHeight()
                    .background(Color.Transparent)
                    .singleClick(spaceInteractionSource) {
                        onSpaceClick?.invoke()
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same key, produced by removeParms from the avatar URL, is used for both the
                // memory and disk caches. The request itself still loads the full avatar URL, so
                // URLs that map to one key share cache entries.
                val cacheKey = removeParms(space.avatar)
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(space.avatar)
                        .memoryCacheKey(cacheKey)
                        .diskCacheKey(cacheKey)
                        .build(),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(30.dp)
                        .clip(RoundedCornerShape(3.dp)),
                    contentDescription = null,
                )
                Text(
                    text = space.name,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .weight(1f),
                    color = VerseColorPalette.primary,
                    fontWeight = FontWeight.W500,
                    fontSize = 17.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .size(20.dp)
                )
            }
        }
        // The notice button is built whether or not a space is loaded, so it stays usable before
        // the space arrives.
        val noticeInteractionSource = remember {
            MutableInteractionSource()
        }
        val isNoticePressed = noticeInteractionSource.customCollectIsPressedAsState()
        Image(
            painter = painterResource(id = R.drawable.ic_home_notice),
            contentDescription = stringResource(R.string.message_list_bottom_sheet_title),
            modifier = Modifier
                .padding(end = 14.dp)
                .align(Alignment.CenterEnd)
                .size(28.dp)
                .background(
                    if (isNoticePressed.value) {
                        VerseColorPalette.highlight
                    } else {
                        Color.Transparent
                    },
                    shape = RoundedCornerShape(3.dp)
                )
                .singleClick(noticeInteractionSource) {
                    onNoticeClick?.invoke()
                }
        )
        // The badge shows only when the red-dot state is a RedDotShown instance, imported here as
        // MsgTipsUiStateShow. Null or any other value hides it.
        val showMsgTip = messageTipsUiState.value is MsgTipsUiStateShow
        // unread message badge
        AnimatedVisibility(
            visible = showMsgTip,
            modifier = Modifier
                .padding(top = 8.dp, end = 14.dp)
                .align(Alignment.TopEnd)
                .size(10.dp),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .background(VerseColorPalette.errorBadgeBackground)
            )
        }
    }
}

/**
 * Entry composable for the tree screen. It collects four view-model flows with the lifecycle and
 * resets the scroll position when the list state changes. It then wraps everything in the app
 * theme and a full-size surface and passes the work to DirectoryTreeScreenContent.
 */
@OptIn(ExperimentalLifecycleComposeApi::class)
@Composable
fun DirectoryTreeScreen(
    viewModel: DirectoryTreeViewModel,
    spaceViewModel: SpaceViewModel,
    messageViewModel: MessageViewModel,
    onSpaceClick: () -> Unit = {},
    onNoticeClick: () -> Unit = {},
    onExpandClick: (DirectoryTreeItem) -> Unit = {},
    onMoreClick: (NoteTreeNode) -> Unit = {},
    onAddClick: (DirectoryTreeItem) -> Unit = {},
    onItemClick: (DirectoryTreeItem) -> Unit = {},
    onSwitchSpaceRetryClick: (VerseSpace?) -> Unit = {},
    onListRetryClick: () -> Unit = {},
    onSendLogClick: () -> Unit = {},
    onSharedRetryClick: (VerseSpace) -> Unit = {}
) {
    // scroll position of the list
    val listState = rememberLazyListState()

    val spaceSwitchUiState = spaceViewModel.currentSpaceStateFlow.collectAsStateWithLifecycle()
    // The list state is unwrapped with .value right away, so this composable recomposes on every
    // new list state and can key the scroll effect on it. The other three flows stay as State
    // objects and are read further down.
    val directoryTreeListUiState = viewModel.listState.collectAsStateWithLifecycle().value
    val messageTipsUiState = messageViewModel.redDotStateFlow.collectAsStateWithLifecycle()
    val sharedNoteLoadingState = viewModel.expandingFlow.collectAsStateWithLifecycle()

    // scroll back to the top when the list state changes
    LaunchedEffect(directoryTreeListUiState) {
        // Only Success states move the scroll position. Loading, error and other states leave it
        // alone.
        if (directoryTreeListUiState is FavoriteListState.Success) {
            if (directoryTreeListUiState.isFavoriteList) {
                // For a favourite list the view animates back only when it is already on item 0
                // but partly scrolled. For example, index 0 with offset 30 animates to the top,
                // while index 4 stays where it is.
                if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset != 0) {
                    listState.animateScrollToItem(0)
                }
            } else {
                // Any other successful list jumps straight to the top without animation.
                listState.scrollToItem(0)
            }
        }
    }

    VerseComposeTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = VerseColorPalette.background
        ) {
            // DirectoryTreeScreenContent returns a function that is invoked at once with (). The
            // arguments are positional, so their order must match its parameter list exactly.
            DirectoryTreeScreenContent(
                spaceSwitchUiState,
                onSendLogClick,
                onSwitchSpaceRetryClick,
                onSpaceClick,
                onNoticeClick,
                messageTipsUiState,
                directoryTreeListUiState,
                onListRetryClick,
                listState,
                viewModel,
                sharedNoteLoadingState,
                onExpandClick,
                onAddClick,
                onMoreClick,
                onItemClick
            )()
        }
    }
}
