/*
 * Builds a modal message bottom sheet: a paged list of VerseMessage notices under a toolbar with
 * close and clear-unread actions. HomeBottomSheetMessageScreen owns the sheet state and an
 * isSheetOpened flag. It collects the view model's paging flow once and passes both to
 * HomeBottomSheetMessageListScreen. That screen picks list, loading placeholder, empty or error
 * content from the refresh load state and the flag. Each row is drawn by NoticeItemContent, and
 * item clicks and toolbar actions go back through callbacks to MessageViewModel. A visibility
 * effect sets the flag, and the Hidden effect clears it only after onBottomSheetClosed returns.
 */
package com.obnevio.verse.message.compose

import account.formatRelativeTime
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CustomModalBottomSheetLayout
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import com.obnevio.verse.compose.common.rememberCustomModalBottomSheetState
import com.obnevio.verse.compose.common.VerseLoadingProgress
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.theme.VerseDimens
import com.obnevio.verse.extentions.removeParms
import com.obnevio.verse.message.viewmodel.MessageViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger as VerseLogger
import model.VerseMessage

const val defaultInt = 0

private val bottomSheetHeight = 55.dp

/**
 * Exposes the private 55dp value read-only, so other code can use the same height that offsets the
 * loading indicator in AnimatedPaddingContent.
 */
fun getBottomSheetHeight() = bottomSheetHeight

@Composable
private fun AnimatedPaddingContent() {
    // Places the spinner 75dp from the top of the sheet content (55dp plus 20dp).
    VerseLoadingProgress(modifier = Modifier.padding(top = bottomSheetHeight + 20.dp))
}

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun HomeBottomSheetMessageListScreen(
    modifier: Modifier = Modifier,
    isBottomSheetOpened: Boolean,
    verseMessages: LazyPagingItems<VerseMessage>,
    onCloseClicked: () -> Unit,
    onClearUnRead: () -> Unit,
    onItemClicked: (VerseMessage, Int) -> Unit,
    onRetryClicked: () -> Unit
) {
    // The status bar top inset, converted from pixels to dp, sets the Box height fraction below: 1
    // - (smallSize + topInset) / screenHeight. For example, with smallSize 16dp, a 24dp inset and
    // an 800dp screen, the fraction is 1 - 40/800 = 0.95, so the sheet fills 760dp.
    val density = LocalDensity.current
    val topInset = with(density) {
        WindowInsets.statusBars
            .only(WindowInsetsSides.Vertical + WindowInsetsSides.Top)
            .getTop(density).toDp()
    }

    // The navigation bar bottom inset in dp is handed to the list, empty and error contents so
    // each can size itself against the bar.
    val bottomInset = with(density) {
        WindowInsets.navigationBars
            .only(WindowInsetsSides.Vertical + WindowInsetsSides.Bottom)
            .getBottom(density).toDp()
    }
    // 创建一个 Box 管理整体布局
    Box(modifier = modifier
        .fillMaxHeight(1f - (VerseDimens.smallSize + topInset).div(LocalConfiguration.current.screenHeightDp.dp))
        .background(Color.White)
    ) {

        // 使用 AnimatedContent 管理不同状态的动画
        AnimatedContent(targetState = verseMessages) { _verseMessages ->
            // 列表的可见性和动画
            AnimatedVisibility(
                visible = _verseMessages.loadState.refresh !is LoadState.Loading &&
                        _verseMessages.loadState.refresh !is LoadState.Error && isBottomSheetOpened,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween())
            ) {
                // Visible only while refresh is neither Loading nor Error and the sheet is marked
                // open. MessageListVisibleContent returns a function, which is then invoked with
                // this AnimatedVisibilityScope as its argument. When refresh is NotLoading with
                // zero items, this block and the empty content are both visible.
                MessageListVisibleContent(
                    navigationBarHeight = bottomInset,
                    verseMessages = _verseMessages,
                    onItemClicked = onItemClicked
                )(this)
            }

            // 占位情况
            AnimatedVisibility(
                visible = _verseMessages.loadState.refresh is LoadState.Loading ||
                        (_verseMessages.loadState.refresh is LoadState.NotLoading && !isBottomSheetOpened),
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween())
            ) {
                // The placeholder shows whenever refresh is Loading, whatever the sheet state. It
                // also shows when data has loaded but isSheetOpened is still false, so a loaded
                // list stays hidden until the open effect flips the flag. When refresh is Error
                // and the sheet is not marked open, none of the four blocks is visible.
                AnimatedPaddingContent()
            }

            // 空情况
            AnimatedVisibility(
                visible = _verseMessages.loadState.refresh is LoadState.NotLoading && _verseMessages.itemCount <= 0 && isBottomSheetOpened,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween())
            ) {
                // The empty content needs a finished refresh, itemCount of zero or less, and an
                // open sheet.
                EmptyMessageContent(bottomInset)
            }

            // 错误情况
            AnimatedVisibility(
                visible = _verseMessages.loadState.refresh is LoadState.Error && isBottomSheetOpened,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween())
            ) {
                // The error content shows only while the sheet is open. Its retry callback is
                // wired upstream to verseMessages.retry().
                ErrorMessageContent(bottomInset, onRetryClicked = onRetryClicked)
            }
        }

        // 顶部工具栏
        TopToolBarInVerseMessageListBottomSheet(
            onCloseClicked = onCloseClicked,
            onClearUnRead = onClearUnRead
        )
    }
}

/**
 * Hosts the message list as the content of a custom modal sheet whose trailing screen content is
 * empty, so the sheet is the only thing this composable draws. Its state defaults to Hidden, and
 * both it and the coroutine scope can be supplied by the caller. Two effects react to visibility
 * and currentValue: together they open the sheet on first composition and run onBottomSheetOpened
 * and onBottomSheetClosed around each open and close.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeBottomSheetMessageScreen(
  modalBottomSheetState: CustomModalBottomSheetState = rememberCustomModalBottomSheetState(
    ModalBottomSheetValue.Hidden
  ),
  coroutineScope: CoroutineScope = rememberCoroutineScope(),
  messageViewModel: MessageViewModel,
  onBottomSheetClosed: suspend () -> Unit,
  onBottomSheetOpened: suspend () -> Unit,
) {
  // True from the first time the sheet becomes visible until onBottomSheetClosed returns. It gates
  // the list content and lets the Hidden effect tell a close apart from the initial Hidden state.
  var isSheetOpened by remember {
    mutableStateOf(false)
  }
    // remember keeps the flow from getPagingDataFlow for the life of this composition.
    // Recomposition therefore collects the same flow and does not restart paging.
    val verseMessages = remember { messageViewModel.getPagingDataFlow() }.collectAsLazyPagingItems()
    // Toolbar and item callbacks all resolve here to sheet-state calls or view model calls.
    // Closing by the button or by the scrim both go through hide(), so the Hidden effect handles
    // either path.
    CustomModalBottomSheetLayout(
        sheetContent = {
            HomeBottomSheetMessageListScreen(
                isBottomSheetOpened = isSheetOpened,
                verseMessages = verseMessages,
                onCloseClicked = { coroutineScope.launch { modalBottomSheetState.hide() } },
                onClearUnRead = { messageViewModel.markReadNoticeAll(verseMessages) },
                onItemClicked = { it, index ->
                    val needToastMsg = messageViewModel.onMessageItemClicked(it)
                    if (needToastMsg.isNotEmpty() || !it.isRead()) {
                        // The item is marked read when it is unread, or when onMessageItemClicked
                        // returned a non-empty toast message. For example, an already-read item
                        // that returns "" skips setReadNotice. onNoticeItemClick runs in every
                        // case, with the same message.
                        messageViewModel.setReadNotice(it, index)
                    }
                    messageViewModel.onNoticeItemClick(it, needToastMsg)
                },
                onRetryClicked = {
                    verseMessages.retry()
                })
        },
      sheetState = modalBottomSheetState,
      sheetShape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
      sheetBackgroundColor = Color.Transparent,
      bottomSheetBeforeClosedFromScrim = {
        coroutineScope.launch {
          // hide() suspends until the sheet animation ends. The Hidden effect below then calls
          // onBottomSheetClosed for this close.
          modalBottomSheetState.hide()
        }
      }
  ){
  }

  BackHandler(enabled = false) {
    coroutineScope.launch {
      modalBottomSheetState.show()
    }
  }

  // work1: 弹窗可见的时候 contentVisible + loadSuspend

  LaunchedEffect(modalBottomSheetState.isVisible){
    // The flag is set before onBottomSheetOpened suspends, so the list can appear while that work
    // runs. If visibility changes before it returns, LaunchedEffect cancels this run.
    if(modalBottomSheetState.isVisible){
      isSheetOpened = true
      onBottomSheetOpened()
    }
  }
  // work2: 弹窗隐藏
  LaunchedEffect(modalBottomSheetState.currentValue){
    // Trace: on first composition the value is Hidden and the flag false, so show() opens the
    // sheet, the visibility effect sets the flag, and so on. A later close reaches Hidden with the
    // flag true, so onBottomSheetClosed runs and then the flag is cleared. The key does not change
    // again while the sheet stays Hidden, so the sheet is not shown again.
    if(modalBottomSheetState.currentValue == ModalBottomSheetValue.Hidden){
      if(isSheetOpened){
      // Launched in the outer scope rather than the effect's scope. The close callback and the
      // flag reset therefore keep running even if currentValue changes and restarts this effect.
      coroutineScope.launch {
        onBottomSheetClosed()
        isSheetOpened = false
      }
      }else{
        // Reached only while Hidden and never yet marked open. This is what shows the sheet as
        // soon as the screen is composed.
        coroutineScope.launch {
          modalBottomSheetState.show()
        }
      }
    }
  }
}

/**
 * Renders one notice row. Read rows fade to 0.6 alpha and switch their body text from the primary
 * colour to the background text colour, both animated. The whole row forwards the notice and its
 * list index on tap, with no ripple.
 */
@Composable
fun NoticeItemContent(modifier: Modifier = Modifier, index: Int, verseNotice: VerseMessage, onItemClicked: (VerseMessage, Int) -> Unit) {
    val alpha = animateFloatAsState(targetValue = if (verseNotice.isRead()) 0.6f else 1f, animationSpec = tween())
    val textColor by animateColorAsState(
        targetValue = if (verseNotice.isRead()) VerseColorPalette.onBackground else VerseColorPalette.primary,
        animationSpec = tween()
    )
    ConstraintLayout(
        modifier = modifier
            .padding(20.dp)
            .fillMaxWidth()
            .alpha(alpha.value)
            .clickable(indication = null,
                interactionSource = remember { MutableInteractionSource() }) {
                // Logs the index before forwarding, which ties a click to its list position.
                VerseLogger.d(
                    msg = "NoticeItemContent index :$index"
                )
                onItemClicked(verseNotice, index)
            }
    ) {
        val (avatar, title, msg, timeText, divider) = createRefs()
        val originAvatarUrl = verseNotice.notice.avatar
        // The full original URL is fetched, while the removeParms result serves as both the memory
        // and disk cache key. Two original URLs with the same removeParms result therefore share
        // one cached image.
        val avatarUrl = removeParms(originAvatarUrl)
        val isOwner = verseNotice.notice.isOwner
        val contentParamList = verseNotice.notice.contentParamList
        val noticeType = verseNotice.notice.noticeType

        // The title resource is chosen by noticeType 1 to 5 and by whether the user is the owner.
        // Type 5 formats the first content param into the non-owner title. The type 5 owner case
        // and any other type produce an empty title.
        val titleText = when (noticeType) {
            1 -> {
                if (isOwner) {
                    stringResource(id = R.string.message_item_space_member_add_title)
                } else {
                    stringResource(id = R.string.message_item_space_add_title)
                }
            }

            2 -> {
                if (isOwner) {
                    stringResource(id = R.string.message_item_space_member_del_title)
                } else {
                    stringResource(id = R.string.message_item_space_del_title)
                }
            }

            3 -> {
                if (isOwner) {
                    stringResource(id = R.string.message_item_note_member_add_title)
                } else {
                    stringResource(id = R.string.message_item_note_add_title)
                }
            }

            4 -> {
                if (isOwner) {
                    stringResource(id = R.string.message_item_note_member_del_title)
                } else {
                    stringResource(id = R.string.message_item_note_del_title)
                }
            }

            5 -> {
                if (isOwner) {
                    ""
                } else {
                    val noteIdTitle = if (contentParamList.isNotEmpty()) (contentParamList.first()) else ""
                    stringResource(id = R.string.message_item_note_comment_title, noteIdTitle)
                }
            }

            else -> ""
        }

        // A missing param becomes an empty string instead of an index exception. For example, a
        // list of one value gives a first of that value and a second of "".
        val contentParamFirst = if (contentParamList.size > 0) (contentParamList[0]) else ""
        val contentParamSecond = if (contentParamList.size > 1) (contentParamList[1]) else ""

        // Logs whenever either param is empty. This includes cases whose text uses only the first
        // param (non-owner types 2 and 4) or no params at all.
        if (contentParamFirst.isEmpty() || contentParamSecond.isEmpty()) {
            VerseLogger.e(
                msg = "NoticeItemContent: get contentParam error :$contentParamList"
            )
        }

        // Uses the same type and owner split as the title. Most branches format both params,
        // non-owner types 2 and 4 format only the first, and the remaining cases give an empty
        // body.
        val content = when (noticeType) {
            1 -> {
                if (isOwner) {
                    stringResource(
                        id = R.string.message_item_space_member_add_content,
                        contentParamFirst,
                        contentParamSecond
                    )
                } else {
                    stringResource(
                        id = R.string.message_item_space_add_content,
                        contentParamFirst,
                        contentParamSecond
                    )
                }
            }

            2 -> {
                if (isOwner) {
                    stringResource(
                        id = R.string.message_item_space_member_del_content,
                        contentParamFirst,
                        contentParamSecond
                    )
                } else {
                    stringResource(
                        id = R.string.message_item_space_del_content,
                        contentParamFirst
                    )
                }
            }

            3 -> {
                if (isOwner) {
                    stringResource(
                        id = R.string.message_item_note_member_add_content,
                        contentParamFirst,
                        contentParamSecond
                    )
                } else {
                    stringResource(
                        id = R.string.message_item_note_add_content,
                        contentParamFirst,
                        contentParamSecond
                    )
                }
            }

            4 -> {
                if (isOwner) {
                    stringResource(
                        id = R.string.message_item_note_member_del_content,
                        contentParamFirst,
                        contentParamSecond
                    )
                } else {
                    stringResource(
                        id = R.string.message_item_note_del_content,
                        contentParamFirst
                    )
                }
            }

            5 -> {
                if (isOwner) {
                    ""
                } else {
                    stringResource(
                        id = R.string.message_item_note_comment_content,
                        contentParamFirst,
                        contentParamSecond
                    )
                }
            }

            else -> ""
        }

        // The avatar is anchored to the row's top start, cropped and clipped to a 48dp circle.
        // Title and body hang off its end edge.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(originAvatarUrl)
                .memoryCacheKey(avatarUrl)
                .diskCacheKey(avatarUrl)
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .constrainAs(avatar) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .size(48.dp)
                .clip(CircleShape),
        )
        Text(
            modifier = Modifier.constrainAs(title) {
                start.linkTo(avatar.end, margin = 20.dp)
                top.linkTo(avatar.top)
            },
            text = titleText,
            fontSize = 15.sp,
            maxLines = 1,
            color = VerseColorPalette.onBackground,
            overflow = TextOverflow.Ellipsis,
            fontWeight = FontWeight.W500
        )
        Text(
            modifier = Modifier.constrainAs(msg) {
                start.linkTo(avatar.end, margin = 20.dp)
                top.linkTo(title.bottom, margin = 2.dp)
            },
            text = content,
            fontWeight = FontWeight.W400,
            fontSize = 15.sp,
            color = textColor,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        // sendTime goes through formatRelativeTime, and the result is pinned to the top end, level
        // with the avatar's top.
        val sendTime = formatRelativeTime(verseNotice.notice.sendTime)
        Text(
            modifier = Modifier.constrainAs(timeText) {
                top.linkTo(avatar.top)
                end.linkTo(parent.end)
            },
            text = sendTime,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = VerseColorPalette.onBackground
        )

        // Starting at the title's start keeps the divider from running under the avatar column.
        Divider(
            modifier = Modifier.constrainAs(divider) {
                start.linkTo(title.start)
                // The divider is placed 10dp below the message text.
                top.linkTo(msg.bottom, margin = 10.dp)
            },
            color = VerseColorPalette.divider,
            thickness = 0.5f.dp
        )
    }

}

/**
 * Draws the sheet's 44dp header row on the surface colour, with 14dp padding on the start, end and
 * top. The close icon calls onCloseClicked, the title is centred on the row, and the end-aligned
 * unread label calls onClearUnRead. Both taps have no ripple indication.
 */
@Composable
fun TopToolBarInVerseMessageListBottomSheet(
    modifier: Modifier = Modifier,
    onCloseClicked: () -> Unit,
    onClearUnRead: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(VerseColorPalette.surface),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ConstraintLayout(
            modifier = Modifier
                .padding(start = 14.dp, end = 14.dp, top = 14.dp)
                .fillMaxWidth()
                .height(44.dp),
        ) {
            val (icon, title, unread) = createRefs()
            // A 28dp close icon, vertically centred at the start. Its click area is the icon
            // bounds only.
            Icon(modifier = Modifier
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .size(28.dp)
                .clickable(indication = null,
                    interactionSource = remember { MutableInteractionSource() }) {
                    onCloseClicked()
                },
                painter = painterResource(id = R.drawable.ic_shape_common_close),
                contentDescription = stringResource(R.string.common_close))

            // The title starts after the close icon and runs to the parent end with
            // fillToConstraints, so it spans the row behind the unread action.
            Text(modifier = Modifier.constrainAs(title) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(icon.end)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
                text = stringResource(R.string.message_list_bottom_sheet_title),
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )

            // The clear-unread label is vertically centred and linked only to the parent end. Only
            // this label's own bounds take the tap.
            Text(modifier = Modifier
                .constrainAs(unread) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .clickable(indication = null,
                    interactionSource = remember { MutableInteractionSource() }) {
                    onClearUnRead()
                },
                text = stringResource(R.string.message_list_bottom_sheet_unread_title),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                color = VerseColorPalette.primary
            )
        }
    }
}
