/*
 * Renders the body of the space member screen. It draws a lazy list of paged members, with a
 * loading or retry row above and below depending on the prepend and append load states. An
 * empty-state view fades in once a refresh finishes with no items. The class is itself a
 * composable lambda over AnimatedVisibilityScope, so the caller invokes it inside an animated
 * visibility block. A remove action does not act directly: it writes the member into
 * tempRemoveVerseMember and sets showConfirmRemoveMemberDialog, two states the caller owns. Role
 * changes reach SpaceMemberViewModel only while NetworkMonitor reports a connection.
 */
package com.obnevio.verse.space.compose.member

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollConfiguration
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CommonEmptyContent
import com.obnevio.verse.compose.theme.VerseDimens
import com.obnevio.verse.space.viewmodels.SpaceMemberViewModel
import com.obnevio.verse.utils.NetworkMonitor
import verse.model.VerseDestination
import verse.model.VerseMember
import popup.PopupWindowUiState

/**
 * navigationBarHeight and statusBarHeight are plain Floats that are turned into dp with no
 * scaling, so callers must pass values already measured in dp.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class MemberScreenBodyContent(
    private val thisColumn: ColumnScope,
    private val spaceMembers: LazyPagingItems<VerseMember>,
    private val navigationBarHeight: Float,
    private val viewType: VerseDestination,
    private val tempRemoveVerseMember: MutableState<VerseMember?>,
    private val showConfirmRemoveMemberDialog: MutableState<Boolean>,
    private val reqPopupWindowUiState: State<PopupWindowUiState?>,
    private val spaceMemberViewModel: SpaceMemberViewModel,
    private val statusBarHeight: Float,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * The overscroll glow colour is set to the theme background, and only the list is wrapped in
     * it. The empty-state view is composed after the list, as a sibling.
     */
    @Composable
    override fun invoke(thisAnimatedVisibility: AnimatedVisibilityScope) {
        // 解决 LazyColumn 边界有阴影效果
        CompositionLocalProvider(
            LocalOverscrollConfiguration provides OverscrollConfiguration(
                glowColor = MaterialTheme.colors.background,
            )
        ) {
            // Bottom content padding equals the navigation bar height, so the last row can scroll
            // clear of the bar instead of ending underneath it.
            LazyColumn(
                modifier = Modifier.padding(top = 10.dp),
                contentPadding = PaddingValues(bottom = navigationBarHeight.dp),
            ) {
                // 列表加载更多页头
                spaceMembers.loadState.prepend.apply {
                    // There is no else branch, because NotLoading, Loading and Error cover every
                    // LoadState case. The fixed keys mean at most one head row exists at a time.
                    when {
                        this is LoadState.NotLoading -> {
                            // do nothing
                        }

                        this == LoadState.Loading -> {
                            item(key = "list_head_loading", contentType = Unit) {
                                MemberListHeadPlaceholder(
                                    Modifier,
                                )(this)
                            }
                        }

                        // The retry row is given spaceMembers so it can trigger a retry on the
                        // paging source itself.
                        this is LoadState.Error -> {
                            item(key = "list_head_retry", contentType = Unit) {
                                MemberListHeadRetry(spaceMembers)(this)
                            }
                        }
                    }
                }
                // 成员列表
                itemsIndexed(
                    items = spaceMembers,
                    key = { _: Int, spaceMember: VerseMember ->
                        spaceMember.userId
                    },
                ) { _: Int, spaceMember: VerseMember? ->
                    spaceMember?.let {
                        // Rows are keyed by userId, so every userId on the loaded pages must be
                        // unique, because LazyColumn rejects duplicate keys. animateItemPlacement
                        // depends on these stable keys to animate moves. Null placeholder slots
                        // render nothing, because let skips them.
                        MemberItemContent(
                            Modifier
                                .animateItemPlacement(),
                            popupUiState = reqPopupWindowUiState.value,
                            spaceMember = it,
                            viewType = viewType,
                            onSpaceMemberRemoved = remember(tempRemoveVerseMember, showConfirmRemoveMemberDialog) {
                                { spaceMember ->
                                    tempRemoveVerseMember.value = spaceMember
                                    // The callback is remembered against the two states, so rows
                                    // get the same lambda instance on each recomposition. It only
                                    // stages the member and opens the confirmation dialog; nothing
                                    // is removed here.
                                    showConfirmRemoveMemberDialog.value = true
                                }
                            },
                            onSpaceMemberPermissionChangedByUser = { verseMember: VerseMember, verseRole: VerseRole ->
                                if (!NetworkMonitor.isConnected) {
                                    // When offline, the request is dropped and a long toast is
                                    // shown, so the view model is never called without a
                                    // connection.
                                    ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
                                } else {
                                    spaceMemberViewModel.changePermissionMemberInVerseSpace(
                                        verseMember,
                                        verseRole,
                                    )
                                }
                            },
                        )
                    }
                }

                // 列表加载更多页脚
                spaceMembers.loadState.append.apply {
                    // This is the same three-way handling as the head, applied to the append
                    // state, so a footer spinner or retry row appears while more members load.
                    when {
                        this is LoadState.NotLoading -> {
                            // do nothing
                        }

                        this == LoadState.Loading -> {
                            item(key = "list_foot_loading", contentType = Unit) {
                                MemberListFootPlaceholder(
                                    Modifier,
                                )(this)
                            }
                        }

                        // The footer retry row also takes spaceMembers so it can re-run the failed
                        // append.
                        this is LoadState.Error -> {
                            item(key = "list_foot_retry", contentType = Unit) {
                                MemberListFootRetry(spaceMembers)(this)
                            }
                        }
                    }
                }
            }
        }
        // 默认空页面
        androidx.compose.animation.AnimatedVisibility(
            visible = spaceMembers.loadState.refresh is LoadState.NotLoading &&
                spaceMembers.itemCount <= 0,
            enter = fadeIn(animationSpec = tween()),
            exit = fadeOut(animationSpec = tween()),
        ) {
            // The view is visible only when refresh is NotLoading and itemCount is 0. During the
            // first load refresh is Loading, so it stays hidden even though the count is still 0,
            // and after a refresh error it also stays hidden. The bottom padding adds largeSize to
            // both bar heights: with a 24 status bar and a 48 navigation bar, that is largeSize
            // plus 72 dp, which lifts the content off centre.
            CommonEmptyContent(
                modifier = Modifier.padding(
                    bottom = VerseDimens.largeSize + (navigationBarHeight + statusBarHeight).dp,
                ),
                contentPainter = painterResource(R.drawable.icon_default_no_member),
                contentText = stringResource(id = R.string.verse_common_empty_member_text),
            )
        }
    }
}
