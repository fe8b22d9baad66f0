/*
 * Renders the paged member list in a LazyColumn, with a head row driven by the prepend load state,
 * a row per loaded member, and a foot row driven by the append load state. Removal only records
 * the member and raises a dialog flag in shared state for confirmation elsewhere, while a role
 * change reaches the view model after a network check.
 */
package com.obnevio.verse.main.member.compose

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.main.viewmodel.NoteMemberViewModel
import com.obnevio.verse.utils.NetworkMonitor
import verse.model.VerseDestination
import verse.model.VerseMember
import popup.PopupWindowUiState

internal class NoteMemberListContent(
    private val navigationBarHeight: Dp,
    private val verseMembers: LazyPagingItems<VerseMember>,
    private val viewType: VerseDestination,
    private val tempRemoveVerseMember: MutableState<VerseMember?>,
    private val showConfirmRemoveMemberDialog: MutableState<Boolean>,
    private val reqPopupWindowUiState:State<PopupWindowUiState?>,
    private val noteMemberViewModel:NoteMemberViewModel,
    private val spaceGuid:String,
    private val noteGUid:String,
) : @Composable () -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke() {

        // Bottom content padding equals the navigation bar height so the last row can scroll clear
        // of the bar, while the top padding is fixed at 10.dp.
        LazyColumn(
            modifier = Modifier.padding(top = 10.dp),
            contentPadding = PaddingValues(bottom = navigationBarHeight),
        ) {
            // Loading / retry row above the list while the prepend page is pending
            verseMembers.apply {
                when (loadState.prepend) {
                    is LoadState.Loading -> {
                        item("list_head_loading", Unit, MemberListHeadSpacer(Modifier))
                    }

                    is LoadState.Error -> {
                        // Inside apply, this is the paging items, which are handed to the retry
                        // row, while item itself resolves on the LazyColumn scope.
                        item("list_head_retry", Unit, MemberListHeadRetry(this))
                    }

                    else -> {}
                }
            }
            // Rows are keyed by userId so their state and placement animation follow the member,
            // and since LazyColumn throws on duplicate keys, userIds must be unique.
            itemsIndexed(
                verseMembers,
                key = { _, noteMember: VerseMember ->
                    noteMember.userId
                }
            ) { index, item ->
                item?.let {
                    // Null entries, which paging yields for placeholders, render nothing, and
                    // until the popup state has a value, rows see RoleListLoading.
                    MemberItemContent(
                        modifier = Modifier.animateItemPlacement(),
                        noteMember = it,
                        viewType = viewType,
                        uiState = reqPopupWindowUiState.value ?: PopupWindowUiState.RoleListLoading,
                        onNoteMemberRemoved = { _verseMember ->
                            tempRemoveVerseMember.value = _verseMember
                            showConfirmRemoveMemberDialog.value = true
                        },
                        onNoteMemberPermissionChangedByUser = { _verseMember, verseRole ->
                            if (!NetworkMonitor.isConnected) {
                                // When offline, the change is dropped with a long toast instead of
                                // reaching the view model.
                                ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
                            } else {
                                noteMemberViewModel.changePermissionMember(spaceGuid,noteGUid, _verseMember, verseRole)
                            }
                        }

                    )
                }
            }
            // Loading / retry row below the list while the append page is pending
            verseMembers.apply {
                when (loadState.append) {
                    is LoadState.Loading -> {
                        // Unlike the head spacer, the foot spacer is invoked inside a lambda with
                        // the item scope as its receiver.
                        item("list_foot_loading", Unit) { MemberListFootSpacer(Modifier)(this) }
                    }

                    is LoadState.Error -> {
                        item("list_foot_retry", Unit, MemberListFootRetry(this))
                    }

                    else -> {}
                }
            }
        }
    }

}
