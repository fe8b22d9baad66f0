/*
 * Composable body of the home screen's bottom sheets. It collects seven state flows from the
 * entry's view models, each only while the lifecycle is at least STARTED, and composes a sheet for
 * each state that is set. The space list, select-space-type and create-space sheets appear
 * independently. Of the tree menu, share panel and message panel, at most one is composed per
 * pass, in that order of priority. Callbacks are small action objects built around entry, and all
 * sheets share one coroutine scope.
 */
package com.obnevio.verse.main.compose

import android.view.Window
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseLoadingProgressDialog
import com.obnevio.verse.compose.common.rememberCustomModalBottomSheetState
import com.obnevio.verse.main.model.VerseMainState
import com.obnevio.verse.main.model.LoadState
import com.obnevio.verse.message.compose.HomeBottomSheetMessageScreen
import com.obnevio.verse.space.SpaceManageActivity
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.utils.NetworkMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

@OptIn(ExperimentalMaterialApi::class)
internal class HomeBottomSheetsContent(
    private val entry: HomeBottomSheetEntry,
    private val currentWindow: Window,
    private val composeView: ComposeView,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Dispatchers.IO is the collecting context. Collection stops below STARTED, and each State
        // keeps its last value until collection resumes.
        val mainState = entry.spaceViewModel.verseSpaceListStateFlow.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.STARTED,
            context = Dispatchers.IO
        )
        val selectSpaceTypeState =
            entry.spaceViewModel.spaceSheetStateFlow.collectAsStateWithLifecycle(
                minActiveState = Lifecycle.State.STARTED,
                context = Dispatchers.IO
            )
        val createSpaceTypeState =
            entry.spaceViewModel.spaceTypeStateFlow.collectAsStateWithLifecycle(
                minActiveState = Lifecycle.State.STARTED,
                context = Dispatchers.IO
            )
        val menuState =
            entry.directoryTreeViewModel.menuState.collectAsStateWithLifecycle(
                minActiveState = Lifecycle.State.STARTED,
                context = Dispatchers.IO
            )
        val shareViewModelPanelState =
            entry.shareViewModel.bottomSheetUiState.collectAsStateWithLifecycle(
                minActiveState = Lifecycle.State.STARTED,
                context = Dispatchers.IO
            )
        val messagePanelState =
            entry.messageViewModel.uiStateFlow.collectAsStateWithLifecycle(
                minActiveState = Lifecycle.State.STARTED,
                context = Dispatchers.IO
            )
        // loadState feeds both the create-space screen's request state and the global progress
        // dialog at the end.
        val loadState = entry.spaceViewModel.createSpaceStateFlow.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.STARTED,
            context = Dispatchers.IO
        )
        // One scope tied to this composition is shared by every sheet for suspending calls such as
        // show(). It is cancelled when invoke leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // The space-list part is composed only once the list flow holds a value. The cast below
        // expects that value to be a VerseSpaceList.
        if (mainState.value != null) {
            val lifecycleOwner = LocalLifecycleOwner.current
            // Keyed on the lifecycle owner: if the owner changes, the old effect is disposed and
            // ResumeStateObserverEffect runs again for the new one.
            DisposableEffect(
                key1 = lifecycleOwner,
                effect = ResumeStateObserverEffect(lifecycleOwner, entry)
            )
            // Key Unit makes this run once while the space-list part stays composed. The window's
            // soft-input mode becomes ADJUST_NOTHING, and the saved mode is put back when this
            // part leaves composition.
            DisposableEffect(
                key1 = Unit,
                effect = AdjustNothingEffect(entry, currentWindow)
            )
            // Starts hidden and skips the half-expanded stop, so the sheet only moves between
            // hidden and fully expanded.
            val spaceListModalBottomSheetState = rememberCustomModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = true
            )
            HomeBottomSheetVerseSpaceListContent(
                uiState = mainState.value as VerseMainState.VerseSpaceList,
                modalBottomSheetState = spaceListModalBottomSheetState,
                coroutineScope = coroutineScope,
                onRequestLoadSelectCreateSpaceTypeScreen = RetryNetworkAction(entry),
                onRequestSwitchSpace = { spaceInfo ->
                    if (spaceInfo.guid == VerseSpaceInfoHolder.getSpaceState().value?.guid) {
                        // Picking the space that is already current (same guid as
                        // VerseSpaceInfoHolder's state) skips the switch and only shows the list
                        // sheet again.
                        Logger.dNotProGuard(
                            msg = "Looks like you are already in this the space. so skip the switch request"
                        )
                        // show() suspends, so it is launched on the shared scope.
                        coroutineScope.launch {
                            spaceListModalBottomSheetState.show()
                        }
                        // Returns from this lambda only, which skips switchVerseSpace below.
                        return@HomeBottomSheetVerseSpaceListContent
                    }
                    entry.spaceViewModel.switchVerseSpace(spaceInfo)
                },
                onManagerSpaceRequest = { spaceInfo ->
                    if (NetworkMonitor.isConnected) {
                        // Managing a space needs a connection. When online it opens
                        // SpaceManageActivity for that space, and when offline it shows a
                        // network-error toast.
                        SpaceManageActivity.start(composeView.context, spaceInfo)
                    } else {
                        ToastUtils.show(R.string.verse_network_error, 1)
                    }
                },
                onManagerAccountClicked = OpenAccountOrToast(composeView),
                onRetryClicked = SpaceActionL(entry),
                onBottomSheetBeforeOpened = EmptySuspendActionA(),
                // The list loads once the sheet is open (its rows show only then).
                onBottomSheetOpened = { entry.spaceViewModel.loadVerseSpaceList() },
                onBottomSheetBeforeClosed = SpaceInitAction(entry),
                onBottomSheetClosed = SpaceLoadAction(entry)
            )
        }
        // This sheet remembers its own hidden, non-half-expanded state. A fresh state is made each
        // time this branch enters composition again.
        if (selectSpaceTypeState.value != null) {
            HomeBottomSheetSelectCreateSpaceScreen(
                state = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    skipHalfExpanded = true
                ),
                coroutineScope = coroutineScope,
                onBottomSheetClosed = SpaceActionO(entry),
                onRequestLoadCreateSpaceScreen = SpaceItemSelectAction(entry),
                onBindMobilePhoneClicked = BindPhoneCheckCoroutine(entry, composeView),
                onSpaceCanBeCreated = BindStateFlagReader(entry),
                onBottomSheetOpened = NoOpActionG
            )
        }
        // The cast expects a VerseSpaceCreate here. loadState.value is passed as the state of the
        // pending create request.
        if (createSpaceTypeState.value != null) {
            HomeBottomSheetCreateSpaceScreen(
                uiState = (createSpaceTypeState.value as VerseMainState.VerseSpaceCreate).status,
                coroutineScope = coroutineScope,
                loadingReqUiState = loadState.value,
                onBottomSheetClosed = ModelRefreshCoroutine(entry),
                onRequestCreateSpaceScreen = ItemClickHandler(entry),
                onSpaceCreated = LoadDataCoroutine(entry),
                onBottomSheetOpened = NoOpActionK,
            )
        }
        // The else-if chain means two pending states never stack sheets: the tree menu wins over
        // the share panel, and the share panel wins over the message panel.
        if (menuState.value is VerseMainState.DirectoryTreeMenu) {
            HomeBottomDirectoryTreeMenuContent(
                menu = (menuState.value as VerseMainState.DirectoryTreeMenu).menu,
                coroutineScope = coroutineScope,
                onBottomSheetClosed = ListRefreshAction(entry),
                onCopyLinkClick = MenuSelectHandler(entry),
                onCreateCopyClick = MenuNetworkHandler(entry),
                onCollectClick = MenuToggleHandler(entry),
                onDeleteClick = MenuActionHandler(entry),
                onBottomSheetOpened = NoOpActionQ,
                onBottomSheetBeforeOpened = NoOpActionR
            )
        } else if (shareViewModelPanelState.value is VerseMainState.SharePanelCreate) {
            val state = shareViewModelPanelState.value as VerseMainState.SharePanelCreate
            HomeBottomSheetShareScreen(
                uiState = state.status,
                coroutineScope = coroutineScope,
                shareViewModel = entry.shareViewModel,
                superNoteViewModel = entry.superNoteViewModel,
                onBottomSheetClosed = FilterTypeHandler(entry),
                onBottomSheetOpened = NoOpActionT,
                onBottomSheetBeforeOpened = NoOpActionU
            )
        } else if (messagePanelState.value is VerseMainState.MessagePanelCreate) {
            // Like the space list, this sheet uses the custom sheet state, hidden and without a
            // half-expanded stop.
            HomeBottomSheetMessageScreen(
                modalBottomSheetState = rememberCustomModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    skipHalfExpanded = true
                ),
                coroutineScope = coroutineScope,
                messageViewModel = entry.messageViewModel,
                onBottomSheetClosed = SyncCoroutine(entry),
                onBottomSheetOpened = EmptySuspendAction()
            )
        }
        // This and the next two calls are composed on every pass, whatever sheets are showing.
        VerseSpaceUpgradeEntry(entry.spaceViewModel)
        // The dialog shows only while loadState is LoadState.Loading. A null value would already
        // fail the `is` test.
        VerseLoadingProgressDialog(showDialog = loadState.value != null && loadState.value is LoadState.Loading)
        HomeBottomSheetShareRspListener(shareViewModel = entry.shareViewModel)
    }
}
