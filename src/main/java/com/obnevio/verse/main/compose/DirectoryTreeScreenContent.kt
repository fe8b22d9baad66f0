/*
 * Renders the directory tree screen as a composable function object, choosing what to show from
 * two layers of state. The outer choice follows the space switch result: a logo loading view while
 * dismissed, a failure view with send-log and retry actions on failure, and a scaffold in every
 * other case. Inside the scaffold, the list state picks a loading indicator, a retry view, or the
 * directory list. Click callbacks are wrapped in action objects held by remember, so each is
 * rebuilt only when its keys change.
 */
package com.obnevio.verse.main.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollConfiguration
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseCommonContentFailedWithRetry
import com.obnevio.verse.compose.common.VerseLoadingProgress
import com.obnevio.verse.compose.common.VerseLogoLoading
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.FavoriteListState
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import verse.model.SpaceSwitchResult

/**
 * Content of the directory tree screen: shows the space switch loading or failure state,
 * otherwise a scaffold with the space tips on top and the directory list below.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class DirectoryTreeScreenContent(
    private val spaceSwitchUiState: State<SpaceSwitchResult>,
    private val onSendLogClick: () -> Unit,
    private val onSwitchSpaceRetryClick: (VerseSpace?) -> Unit,
    private val onSpaceClick: () -> Unit,
    private val onNoticeClick: () -> Unit,
    private val messageTipsUiState: State<Any?>,
    private val directoryTreeListUiState: FavoriteListState,
    private val onListRetryClick: () -> Unit,
    private val listState: LazyListState,
    private val viewModel: DirectoryTreeViewModel,
    private val sharedNoteLoadingState: State<Boolean>,
    private val onExpandClick: (DirectoryTreeItem) -> Unit,
    private val onAddClick: (DirectoryTreeItem) -> Unit,
    private val onMoreClick: (NoteTreeNode) -> Unit,
    private val onItemClick: (DirectoryTreeItem) -> Unit,
) : @Composable () -> Unit {

    /**
     * Reading spaceSwitchUiState.value here subscribes this composable to that state, so a new
     * switch result recomposes it and may swap the whole screen.
     */
    @Composable
    override fun invoke() {
        // Any result other than Dismissed or Failure falls to the else branch and shows the normal
        // scaffold.
        when (spaceSwitchUiState.value) {
            is SpaceSwitchResult.Dismissed -> VerseLogoLoading()

            is SpaceSwitchResult.Failure -> {
                // This failure view gets both a send-log action and a retry action, unlike the
                // list failure view further down.
                VerseCommonContentFailedWithRetry(
                    contentPainter = painterResource(R.drawable.ic_failed_load_space),
                    contentText = stringResource(R.string.directory_tree_content_failed_loaded),
                    buttonText = stringResource(R.string.directory_tree_retry_button_content),
                    onSendLogClicked = remember(onSendLogClick) {
                        // Keyed on the callback, so the same action instance is reused across
                        // recompositions until a different onSendLogClick is passed in.
                        SendLogClickAction(onSendLogClick)
                    },
                    onRetryClicked = remember(spaceSwitchUiState, onSwitchSpaceRetryClick) {
                        // Receives the State holder itself, not a copy of its current value, and
                        // is rebuilt if either the state holder or the retry callback changes.
                        SpaceRetryClickAction(spaceSwitchUiState, onSwitchSpaceRetryClick)
                    }
                )
            }

            else -> {
                // The top bar content object is built and invoked at once with (), so a fresh
                // instance is made each time the top bar composes.
                Scaffold(
                    topBar = { DirectoryTreeSpaceTipsContent(onSpaceClick, onNoticeClick, messageTipsUiState)() }
                ) {
                    // directoryTreeListUiState is a plain value, not a State, so this choice
                    // changes only when the screen is composed with a new content object carrying
                    // another list state.
                    when (directoryTreeListUiState) {
                        is FavoriteListState.Loading -> VerseLoadingProgress()

                        is FavoriteListState.Failure -> {
                            // Reuses the space failure image and texts but passes no send-log
                            // action.
                            VerseCommonContentFailedWithRetry(
                                contentPainter = painterResource(R.drawable.ic_failed_load_space),
                                contentText = stringResource(R.string.directory_tree_content_failed_loaded),
                                buttonText = stringResource(R.string.directory_tree_retry_button_content),
                                onRetryClicked = remember(onListRetryClick) {
                                    // Keyed on onListRetryClick, so the action is rebuilt only
                                    // when that callback changes.
                                    ListRetryClickAction(onListRetryClick)
                                }
                            )
                        }

                        else -> {
                            // Sets the overscroll glow to the palette background color for the
                            // list only, then builds and invokes the list screen with the shared
                            // list state, view model and click callbacks.
                            CompositionLocalProvider(
                                LocalOverscrollConfiguration provides OverscrollConfiguration(
                                    glowColor = VerseColorPalette.background
                                ),
                                content = { DirectoryTreeListScreen(
                                    listState,
                                    viewModel,
                                    sharedNoteLoadingState,
                                    onExpandClick,
                                    onAddClick,
                                    onMoreClick,
                                    onItemClick
                                )() }
                            )
                        }
                    }
                }
            }
        }
    }
}
