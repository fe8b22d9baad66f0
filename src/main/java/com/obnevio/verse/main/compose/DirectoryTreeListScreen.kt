/*
 * Renders the directory tree as one lazily built vertical list of the view model's treeItems,
 * where each entry is routed by its subtype (page, note node or table view node) to its own row
 * composable along with the matching click callbacks. Keys come from item ids, and content types
 * keep the three row kinds apart so layouts are reused only within the same kind. A footer spacer
 * ends the list so the last row can scroll clear of the navigation bar. The class is itself a
 * composable function object, so callers build it once with the list state and callbacks and then
 * invoke it.
 */
package com.obnevio.verse.main.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.main.model.TableViewNode
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel

internal class DirectoryTreeListScreen(
    private val listState: LazyListState,
    private val viewModel: DirectoryTreeViewModel,
    private val sharedNoteLoadingState: State<Boolean>,
    private val onExpandClick: (DirectoryTreeItem) -> Unit,
    private val onAddClick: (DirectoryTreeItem) -> Unit,
    private val onMoreClick: (NoteTreeNode) -> Unit,
    private val onItemClick: (DirectoryTreeItem) -> Unit,
) : @Composable () -> Unit {
    /**
     * The opt-in is required because Modifier.animateItemPlacement, used on every row below, is
     * marked experimental.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override operator fun invoke() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState
        ) {
            // Read once per run of the list content, so count, key, contentType and the row
            // content all index into the same list.
            val treeItems = viewModel.treeItems
            items(
                count = treeItems.size,
                key = { treeItems[it].id },
                contentType = {
                    when (treeItems[it]) {
                        is DirectoryTreePage -> "DirectoryTreePage"
                        is NoteTreeNode -> "DirectoryTreeNode"
                        is TableViewNode -> "DirectoryTreeTableNode"
                    }
                },
            ) { index ->
                when (val treeItem = treeItems[index]) {
                    is DirectoryTreePage -> {
                        DirectoryTreePageItem(
                            modifier = Modifier.animateItemPlacement(),
                            page = treeItem,
                            sharedNoteLoadingState = sharedNoteLoadingState,
                            onExpandClick = onExpandClick,
                            onAddClick = onAddClick
                        )
                    }

                    is NoteTreeNode -> {
                        DirectoryTreeNodeItem(
                            modifier = Modifier.animateItemPlacement(),
                            node = treeItem,
                            onExpandClick = onExpandClick,
                            onMoreClick = onMoreClick,
                            onAddClick = onAddClick,
                            onItemClick = onItemClick
                        )
                    }

                    is TableViewNode -> {
                        DirectoryTreeTableNodeItem(
                            modifier = Modifier.animateItemPlacement(),
                            node = treeItem,
                            onItemClick = onItemClick
                        )
                    }
                }
            }
            item(
                key = "Footer"
            ) {
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }
    }
}
