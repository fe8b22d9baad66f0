/*
 * Draws the member list and fades in an empty-state view over it once a refresh finishes with no
 * members. The instance is itself the content lambda of an AnimatedVisibility, so the caller
 * decides when the whole block appears. Inside it, the list is always composed, while the empty
 * view has its own fade driven by paging load state. The removal-candidate and dialog-flag states
 * are not read here; they are handed to the list content, which shares them with the caller.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollConfiguration
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.obnevio.verse.main.viewmodel.NoteMemberViewModel
import verse.model.VerseDestination
import verse.model.VerseMember
import popup.PopupWindowUiState

/**
 * 列表的可见部分
 *
 * @param _verseMembers 协作成员分页数据
 * @param tempRemoveVerseMember 用于暂时存储要删除的VerseMember对象,以便后续操作
 * @param showConfirmRemoveMemberDialog 控制"确认删除用户"弹窗是否显示
 * @param viewType 当前视图的类型
 * @param reqPopupWindowUiState 弹窗的UI状态
 */
@OptIn(ExperimentalFoundationApi::class)
internal class MemberEmptyStateVisibility(private val columnScope: ColumnScope, private val _verseMembers: LazyPagingItems<VerseMember>,
                                          private val navigationBarHeight: Dp, private val viewType: VerseDestination,
                                          private val tempRemoveVerseMember: MutableState<VerseMember?>, private val showConfirmRemoveMemberDialog: MutableState<Boolean>,
                                          private val reqPopupWindowUiState: State<PopupWindowUiState?>, private val noteMemberViewModel: NoteMemberViewModel,
                                          private val spaceGuid: String, private val noteGUid: String, private val statusBarHeight: Dp) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Overscroll glow inside the list uses the theme background colour, so stretching past
        // either end does not tint the list with another colour.
        CompositionLocalProvider(
            LocalOverscrollConfiguration provides OverscrollConfiguration(glowColor = MaterialTheme.colors.background),
        ) {
            // The list content object is built and then invoked at once with (), so it composes in
            // place each time this block recomposes.
            NoteMemberListContent(
                navigationBarHeight,
                _verseMembers,
                viewType,
                tempRemoveVerseMember,
                showConfirmRemoveMemberDialog,
                reqPopupWindowUiState,
                noteMemberViewModel,
                spaceGuid,
                noteGUid
            )()
        }
        // Visible only when the refresh state is NotLoading and the item count is zero or less. A
        // refresh that finishes with 0 members shows it, but a refresh still Loading or in Error
        // keeps it hidden, even at count 0.
        androidx.compose.animation.AnimatedVisibility(
            visible = _verseMembers.loadState.refresh is LoadState.NotLoading && _verseMembers.itemCount <= 0,
            enter = fadeIn(tween()),
            exit = fadeOut(tween()),
            content = EmptyMemberContent(
                navigationBarHeight,
                statusBarHeight
            )
        )
    }
}
