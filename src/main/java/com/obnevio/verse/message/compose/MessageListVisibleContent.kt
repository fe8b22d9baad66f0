/*
 * Builds the visible message list as a LazyColumn fed by Paging. The list has a header item chosen
 * by the prepend load state, one item per loaded notice, and a footer item chosen by the append
 * load state. Because these states are read on every composition, a load-state change replaces the
 * header or footer item. Top padding equals getBottomSheetHeight() and bottom padding equals
 * navigationBarHeight. Clicks pass the item and its index to onItemClicked.
 */
package com.obnevio.verse.message.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import model.VerseMessage

internal class MessageListVisibleContent(
    private val navigationBarHeight: Dp,
    private val verseMessages: LazyPagingItems<VerseMessage>,
    private val onItemClicked: (VerseMessage, Int) -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        sheetVisibleScope: AnimatedVisibilityScope
    ) {
        LazyColumn(contentPadding = PaddingValues(
            start = 0.dp,
            top = getBottomSheetHeight(),
            end = 0.dp,
            bottom = navigationBarHeight
        )) {
            val lazyListScope = this
            val itemModifier = Modifier


            // This check covers every LoadState case. NotLoading adds no header, Loading adds
            // MessageHeadSpacer, and Error adds MessageHeadRetryItem, which is given
            // verseMessages.
            when (verseMessages.loadState.prepend) {
                is LoadState.NotLoading -> {}
                LoadState.Loading -> {
                    lazyListScope.item {
                        MessageHeadSpacer(itemModifier)(this)
                    }
                }
                is LoadState.Error -> {
                    lazyListScope.item {
                        MessageHeadRetryItem(verseMessages)(this)
                    }
                }
            }
            // Items are keyed by notice guid, so guids must be unique across loaded pages, since
            // duplicate keys make LazyColumn throw. Stable keys let animateItemPlacement animate
            // moved rows.
            lazyListScope.itemsIndexed(
                verseMessages, key = { _, item ->
                    item.notice.guid
                }) { index, item ->
                item?.let {
                    NoticeItemContent(
                        modifier = Modifier.animateItemPlacement(),
                        index,
                        verseNotice = item,
                        onItemClicked,
                    )
                }
            }
            // Mirrors the prepend handling at the list's end: Loading adds MessageListFooterItem,
            // Error adds MessageFootItem given verseMessages.
            when (verseMessages.loadState.append) {
                is LoadState.NotLoading -> {
                }

                LoadState.Loading -> {
                    lazyListScope.item {
                        MessageListFooterItem(itemModifier)(this)
                    }
                }

                is LoadState.Error -> {
                    lazyListScope.item {
                        MessageFootItem(verseMessages)(this)
                    }
                }
            }
        }
    }


}
