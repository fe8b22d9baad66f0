/*
 * Hosts the directory tree screen in a Compose view and routes its clicks to the shared tree,
 * space and message view models, checking the network first for actions that need it. In
 * onViewCreated it subscribes, for the view's lifecycle, to space, permission, menu, loading,
 * text, network, note-move and yDoc flows. Each handler turns an event into a view model call or a
 * dialog on childFragmentManager. The loadingDialog field tracks the one loading dialog that may
 * be open. The needsRefresh flag is raised whenever the view is created and is lowered only
 * through clearNeedsRefresh.
 */
package com.obnevio.verse.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import account.isNonDefaultNonOwnedSpace
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.event.PermissionChangedType
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.main.compose.DirectoryTreeScreen
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.main.model.TableViewNode
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import com.obnevio.verse.message.viewmodel.MessageViewModel
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import com.obnevio.verse.utils.NetworkMonitor
import com.obnevio.verse.widget.VerseAlertDialog
import com.obnevio.verse.widget.VerseLoadingProgressDialog
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The view is a fresh ComposeView per onCreateView, and every flow collection is bound to
 * viewLifecycleOwner, so subscriptions end with the view while the fragment lives on.
 */
class DirectoryTreeFragment : HomeChildFragment() {
    /**
     * Shared with the activity, so that the home screen's bottom sheet, the editor and this tree work on the same
     * instances.
     */
    internal val directoryTreeViewModel: DirectoryTreeViewModel by sharedViewModel()
    private val spaceViewModel: SpaceViewModel by sharedViewModel()
    private val messageViewModel: MessageViewModel by sharedViewModel()
    /**
     * Kept as the Lazy delegate itself; each .value call resolves the shared SuperNoteViewModel,
     * first in onViewCreated for textEvents and again in the offline branch of onItemClick.
     */
    private val superNoteLazy = sharedViewModel<SuperNoteViewModel>()

    /** The tree's view model under its short name, as the collectors read it. */
    internal val viewModel: DirectoryTreeViewModel
        get() = directoryTreeViewModel

    /**
     * Set only by onLoadingFlowChanged and reset to null by dismissLoadingDialog, so it points at
     * most at one dialog.
     */
    internal var loadingDialog: VerseLoadingProgressDialog? = null
    /**
     * Starts true and is set true again in every onViewCreated; this class never reads it except
     * through isNeedsRefresh.
     */
    private var needsRefresh = true

    /**
     * 判断是否需要刷新数据
     * @return true:需要刷新，false:不需要刷新
     */
    fun isNeedsRefresh() = needsRefresh

    /**
     * 清除需要刷新标志
     */
    fun clearNeedsRefresh() {
        needsRefresh = false
    }

    /**
     * The returned ComposeView leaves window insets unconsumed, so they still reach views beyond
     * it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).also { composeView ->
        composeView.consumeWindowInsets = false
        composeView.setContent {
            DirectoryTreeScreen(
                viewModel = directoryTreeViewModel,
                spaceViewModel = spaceViewModel,
                messageViewModel = messageViewModel,
                onSpaceClick = {
                    if (!NetworkMonitor.isConnected) {
                        ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
                        // The labelled return exits only this click lambda, so the space list
                        // loading is not shown while offline.
                        return@DirectoryTreeScreen
                    }

                    spaceViewModel.showVerseSpaceListLoading()
                },
                onNoticeClick = {
                    messageViewModel.changeVerseNoticeListUiState()
                    messageViewModel.hasNoticeTips()
                },
                onExpandClick = { item ->
                    when (item) {
                        is NoteTreeNode -> {
                            // An expanded note node collapses, while a collapsed one goes through
                            // toggleItemExpanded, which here only ever runs to expand.
                            if (item.expanded) {
                                directoryTreeViewModel.collapseDirectoryTree(item)
                            } else {
                                directoryTreeViewModel.toggleItemExpanded(item)
                            }
                        }

                        is DirectoryTreePage -> {
                            // Only the DEFAULT_SHARE page reacts; clicks on the expand arrow of
                            // any other page type do nothing.
                            if (item.type == DirectoryTreeType.DEFAULT_SHARE) {
                                if (item.expanded) {
                                    // For the shared page, a click while expanded opens the page
                                    // instead of collapsing it.
                                    directoryTreeViewModel.openPage(item)
                                } else {
                                    directoryTreeViewModel.expandSharedNote()
                                }
                            }
                        }

                        else -> {}
                    }
                },
                onMoreClick = {
                    if (!NetworkMonitor.isConnected) {
                        ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
                        return@DirectoryTreeScreen
                    }
                    directoryTreeViewModel.handleItemUpdate(it)
                },
                onAddClick = { item ->
                    if (!NetworkMonitor.isConnected) {
                        ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
                        return@DirectoryTreeScreen
                    }
                    directoryTreeViewModel.startItemJob(item)
                },
                onItemClick = { item ->
                    when (item) {
                        is NoteTreeNode -> {
                            // Only note and table nodes carry a note; any other item maps to null
                            // and the click is ignored.
                            item.note
                        }

                        is TableViewNode -> {
                            item.note
                        }

                        else -> {
                            null
                        }
                    }?.let { note ->
                        if (NetworkMonitor.isConnected) {
                            // Online, the note opens at once, with isClose false.
                            launchItemJob(item, false)
                        } else {
                            // Offline, the note opens only when a local ydoc exists for its guid
                            // and name; a null noteGuid is passed as an empty string. For example,
                            // an uncached note while offline gets only the network toast.
                            if (superNoteLazy.value.hasYdoc(note.noteGuid.orEmpty(), item.name)) {
                                launchItemJob(item, false)
                            } else {
                                ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
                            }
                        }
                    }
                },
                onSwitchSpaceRetryClick = {
                    if (Logger.isLoggable(Log.DEBUG, null)) {
                        Logger.log(Log.DEBUG, "Switch space retry clicked.$it", null)
                    }
                    if (it == null) {
                        // A null argument means the failed switch was to the default space, so
                        // that switch is retried.
                        spaceViewModel.switchDefaultVerseSpace()
                    } else {
                        spaceViewModel.switchVerseSpace(it)
                    }
                },
                onListRetryClick = {
                    if (Logger.isLoggable(Log.DEBUG, null)) {
                        // Retrying the list reloads the tree of the space held in
                        // VerseSpaceInfoHolder; when no space is held, nothing follows the log
                        // line.
                        Logger.log(Log.DEBUG, "List retry clicked.", null)
                    }
                    VerseSpaceInfoHolder.getSpaceState().value
                        ?.let(::refreshDirectoryTree)
                },
                onSharedRetryClick = {
                    refreshDirectoryTree(it)
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the view model decides whether the shared note list is actually
        // reloaded.
        directoryTreeViewModel.refreshSharedNoteListIfNeed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every space event, whatever its content, becomes SpaceEvent.Removed, so each emission
        // shows the space-removed dialog.
        collectFlowWhenStarted(viewLifecycleOwner, spaceViewModel.spaceEventsFlow.map { SpaceEvent.Removed }, ::onStateChanged)
        // Current space changes go to CurrentSpaceCollector, which receives this fragment itself
        // rather than a lambda.
        collectFlowWhenStarted(viewLifecycleOwner, VerseSpaceInfoHolder.getSpaceState(), CurrentSpaceCollector(this))
        // These two collectors only log state; they change nothing.
        collectFlowWhenStarted(viewLifecycleOwner, spaceViewModel.currentSpaceStateFlow) { state ->
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "current space state:$state", null)
            }
        }
        collectFlowWhenStarted(viewLifecycleOwner, directoryTreeViewModel.listState) { state ->
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "tree state:$state", null)
            }
        }
        // Added items and page copies are both converted by toAddModel and end in addItem with
        // enterItem false.
        collectFlowWhenStarted(viewLifecycleOwner, directoryTreeViewModel.addedItemFlow.map { it.toAddModel() }, ::onAddedItemChanged)
        collectFlowWhenStarted(viewLifecycleOwner, directoryTreeViewModel.pageCopyFlow.map { it.toAddModel() }, ::onPageCopyChanged)
        // Permission events pass only when they concern the space currently held; for example an
        // event for space B while A is shown, or any event with no held space, is dropped by
        // mapNotNull. Kept events are paired with that space.
        collectFlowWhenStarted(viewLifecycleOwner, VerseSpaceInfoHolder.getPermissionChangedEvents().mapNotNull { event -> VerseSpaceInfoHolder.getSpaceState().value?.takeIf { it.guid == event.spaceGuid }?.let { it to event } }, ::onPermissionChangedEvent)
        collectFlowWhenStarted(viewLifecycleOwner, directoryTreeViewModel.menuFlow, ::onMenuFlowChanged)
        collectFlowWhenStarted(viewLifecycleOwner, directoryTreeViewModel.loadingFlow, ::onLoadingFlowChanged)
        // Reading .value here creates the shared SuperNoteViewModel if the activity does not have
        // one yet.
        collectFlowWhenStarted(viewLifecycleOwner, superNoteLazy.value.textEvents, ::onItemEventFlowChanged)
        needsRefresh = true
        collectFlowWhenStarted(viewLifecycleOwner, NetworkMonitor.connectedFlow, ::onNetworkChanged)
        // Each note move becomes a NoteChangeEvent, which reloads the tree and the notice tips.
        collectFlowWhenStarted(viewLifecycleOwner, directoryTreeViewModel.noteMovedEvent().map { ReceiverEvent.NoteChangeEvent }, ::onReceiverEventsFlowChanged)
        // Every yDoc event from the space view model becomes DEFAULT_SPACE_CREATED with the
        // current space guid, so from this source onYDocEventFlowChanged only ever reloads the
        // tree.
        collectFlowWhenStarted(viewLifecycleOwner, spaceViewModel.yDocEventsFlow.map { YDocEvent(YDocEvent.Type.DEFAULT_SPACE_CREATED, VerseSpaceInfoHolder.getCurrentSpaceGuidState().value) }, ::onYDocEventFlowChanged)
        // With the collectors registered, space setup, permission watching, the first tree load
        // and the notice check start.
        spaceViewModel.initVerseSpace()
        spaceViewModel.initObserveSpacePermissionChanged()
        directoryTreeViewModel.refreshTree()
        messageViewModel.hasNoticeTips()
    }

    /**
     * Routes each yDoc change type to the matching tree operation on the view model.
     */
    private fun onYDocEventFlowChanged(ydocEvent: YDocEvent) {
        when (ydocEvent.event) {
            YDocEvent.Type.CREATE -> {
                directoryTreeViewModel.addChild(ydocEvent)
            }

            YDocEvent.Type.DELETE -> {
                directoryTreeViewModel.removeItem(ydocEvent)
            }

            YDocEvent.Type.UPDATE -> {
                // UPDATE，这个类型的消息用不到
            }

            // Content and title updates both go through updateItem.
            YDocEvent.Type.CONTENT_UPDATE -> {
                directoryTreeViewModel.updateItem(ydocEvent)
            }

            YDocEvent.Type.TITLE_UPDATE -> {
                directoryTreeViewModel.updateItem(ydocEvent)
            }

            YDocEvent.Type.MOVE -> {
                directoryTreeViewModel.moveItem(ydocEvent)
            }

            YDocEvent.Type.DEFAULT_SPACE_CREATED -> {
                // refresh default space
                directoryTreeViewModel.refreshTree()
            }

            // Share and unshare are handled together by handleShare.
            YDocEvent.Type.SHARE,
            YDocEvent.Type.UNSHARE -> directoryTreeViewModel.handleShare(ydocEvent)

            else -> {
                // nothing todo
            }
        }
    }

    /**
     * Only NoteChangeEvent acts; null and other events are ignored.
     */
    private fun onReceiverEventsFlowChanged(event: ReceiverEvent?) {
        when (event) {
            ReceiverEvent.NoteChangeEvent -> {
                directoryTreeViewModel.refreshTree()
                messageViewModel.hasNoticeTips()
            }

            else -> {}
        }
    }

    private fun onNetworkChanged(connected: Boolean) {
        if (connected) {
            // This local is separate from the needsRefresh field and is never stored; it is true
            // only while some item still waits for import.
            val needsRefresh = directoryTreeViewModel.hasItemNeedsImport()
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "connected:${connected}, needsRefresh:${needsRefresh}", null)
            }
            // A reconnect reloads the tree only when such items exist; a disconnect is ignored.
            if (needsRefresh) {
                directoryTreeViewModel.refreshTree()
                messageViewModel.hasNoticeTips()
            }
        }
    }

    private fun onStateChanged(state: SpaceEvent?) {
        if (Logger.isLoggable(Log.DEBUG, null)) {
            Logger.log(Log.DEBUG, "space state:$state", null)
        }
        // Only Removed acts; null or any other state is only logged.
        when (state) {
            is SpaceEvent.Removed -> {
                onSpaceRemoved()
            }

            else -> {}
        }
    }

    private fun onPageCopyChanged(newItem: DirectoryTreeItemUiModel<String?>?) {
        // Null items are skipped; non-null ones go to addItem with enterItem false.
        newItem?.let(::addItem)
    }

    private fun onAddedItemChanged(item: DirectoryTreeItemUiModel<String?>?) {
        item?.let(::addItem)
    }

    /** A new node (a created note or a page copy) goes the same way as an added item. */
    internal fun addNoteItem(node: NoteTreeNode, enterItem: Boolean) {
        // Unlike the flow handlers, this path passes enterItem through to addItem.
        addItem(node.toAddModel(), enterItem)
    }

    /** Shows the tree of [space]. */
    internal fun switchSpace(space: VerseSpace) {
        // Switching needs no extra step here: it only reloads the tree for the given space.
        refreshDirectoryTree(space)
    }

    /**
     * Items other than NotebookAddItem and NoteAddItem are ignored.
     */
    private fun addItem(item: DirectoryTreeItemUiModel<String?>, enterItem: Boolean = false) {
        when (val textItem = item.item) {
            is NotebookAddItem -> {
                var parentName = textItem.parentName
                // A null or empty parent name falls back to the default notebook name from
                // spaceViewModel.
                if (parentName.isNullOrEmpty()) {
                    parentName = spaceViewModel.defaultNotebookName.value
                }

                NotebookCreateDialog.newInstance(parentName).show(childFragmentManager)
            }

            is NoteAddItem -> {
                val item = item
                val data = item.data
                // With a target notebook in the data, the create dialog opens directly; otherwise
                // the user is first asked for a location.
                if (data?.verseNotebook != null) {
                    // The data is already held in data, so its notebook is still read after
                    // clearData empties the item.
                    item.clearData()
                    data.verseNotebook?.let {
                        showNoteCreateDialog(it, enterItem)
                    }
                } else {
                    CreateNoteLocationDialog.newInstance(spaceViewModel.defaultNotebookName.value).show(childFragmentManager)
                }
            }
        }
    }

    private fun onPermissionChangedEvent(data: Pair<VerseSpace, WebSpaceOrNotePermissionChangedSyncReqEvent>) {
        // Unpacks the pair built in onViewCreated into the space and its event.
        data.first.let { onSpacePermissionChanged(it, data.second) }
    }

    /**
     * Permission changes for spaces that are not default and not owned produce a reload dialog
     * only for view or edit changes; any other value is ignored.
     */
    internal fun onSpacePermissionChanged(space: VerseSpace, event: WebSpaceOrNotePermissionChangedSyncReqEvent) {
        if (event.permission == PermissionChangedType.NO_PERMISSION) {
            // A space being shown lost access: fall back to the default space
            if (VerseSpaceInfoHolder.getSpaceState().value?.guid == space.guid ||
                spaceViewModel.selectedVerseSpace?.guid == space.guid
            ) {
                // If the space is held or selected, the switch to the default space replaces it
                // without a dialog.
                spaceViewModel.switchDefaultVerseSpace()
            } else {
                // Otherwise only the space-removed dialog is shown.
                showSpaceRemovedDialog()
            }
        } else if (isNonDefaultNonOwnedSpace(space)) {
            if (event.permission == PermissionChangedType.PERMISSION_CAN_VIEW) {
                VerseAlertDialog.AlertBuilder().apply {
                    // Cancel and outside taps are disabled, so the dialog closes only through its
                    // reload button, which reloads this space's tree.
                    disableCancelable()
                    disableCanceledOnTouchOutside()
                    setTitle(R.string.space_permission_changed_to_view_title)
                    setMessage(R.string.space_permission_changed_to_view_content)
                    setSingleButton(buttonTextId = R.string.space_reload, listener = {
                        refreshDirectoryTree(space)
                    })
                }.show(childFragmentManager)
            } else if (event.permission == PermissionChangedType.PERMISSION_CAN_EDIT) {
                VerseAlertDialog.AlertBuilder().apply {
                    // Same non-cancelable reload dialog, with the edit-permission texts.
                    disableCancelable()
                    disableCanceledOnTouchOutside()
                    setTitle(R.string.space_permission_changed_to_edit_title)
                    setMessage(R.string.space_permission_changed_to_edit_content)
                    setSingleButton(buttonTextId = R.string.space_reload, listener = {
                        refreshDirectoryTree(space)
                    })
                }.show(childFragmentManager)
            }
        }
    }

    /**
     * Only DetailUpdated reloads the tree; lock changes, null and other events are ignored.
     */
    private fun onItemEventFlowChanged(textEvent: TextEvent?) {
        when (textEvent) {
            TextEvent.Lock,
            TextEvent.Unlock -> {
                // 锁定和解锁不刷新界面
            }

            TextEvent.DetailUpdated -> {
                directoryTreeViewModel.refreshTree()
            }

            else -> {}
        }
    }

    /**
     * Each menu event is shown in a coroutine on the fragment's lifecycleScope, so it is tied to
     * the fragment, not the view; null events are ignored.
     */
    private fun onMenuFlowChanged(event: DirectoryTreeMenuEvent?) {
        event?.let { menuEvent ->
            when (menuEvent) {
                is DirectoryTreeMenuEvent.ItemAddBottomSheet -> {
                    lifecycleScope.launch {
                        // The boolean picks the bottom sheet form of the add menu over the plain
                        // menu form.
                        showItemAddMenu(true, menuEvent.item)
                    }
                }

                is DirectoryTreeMenuEvent.ItemAddMenu -> {
                    lifecycleScope.launch {
                        showItemAddMenu(false, menuEvent.item)
                    }
                }

                is DirectoryTreeMenuEvent.ItemDeleteMenu -> {
                    lifecycleScope.launch {
                        // The delete menu gets the old item, the current item and the secondary
                        // tree type.
                        showItemDelete(menuEvent.oldItem, menuEvent.currentItem, menuEvent.secondaryTreeType)
                    }
                }

                is DirectoryTreeMenuEvent.ItemMoreMenu -> {
                    lifecycleScope.launch {
                        showItemMoreMenu(menuEvent.item)
                    }
                }

                is DirectoryTreeMenuEvent.SharedOperationsDeleteDialog -> {
                    lifecycleScope.launch {
                        showSharedDeleteMenu(menuEvent.item)
                    }
                }

                is DirectoryTreeMenuEvent.SharedOperationsActionSheet -> {
                    lifecycleScope.launch {
                        showSharedOperationsActionSheet(menuEvent.item)
                    }
                }

                is DirectoryTreeMenuEvent.SharedNoteListMoreMenu -> {
                    lifecycleScope.launch {
                        showSharedNoteListMoreActionSheet(menuEvent.spaceId)
                    }
                }

                is DirectoryTreeMenuEvent.SharedNoteListOperationDialog -> {
                    lifecycleScope.launch {
                        showSharedNoteListOperationDialog(menuEvent.spaceId, menuEvent.handleType)
                    }
                }

                is DirectoryTreeMenuEvent.SharedNoteListOperationActionSheet -> {
                    lifecycleScope.launch {
                        showSharedNoteListOperationActionSheet(menuEvent.item)
                    }
                }

                is DirectoryTreeMenuEvent.SuperNoteMoreMenu -> {
                    lifecycleScope.launch {
                        // The super note menu also gets its anchor and the flags for the share
                        // page and enterprise AI entries.
                        showSuperNoteMoreActionSheet(menuEvent.item, menuEvent.anchor, menuEvent.showSharePage, menuEvent.showEnterpriseAi)
                    }
                }
            }
        }
    }

    /**
     * Null leaves any dialog as it is; true replaces it with a new cancelable one; false only
     * dismisses.
     */
    private fun onLoadingFlowChanged(loading: Boolean?) {
        if (loading != null) {
            if (loading) {
                // Dismissing first ensures a second true never leaves an earlier dialog open and
                // untracked.
                dismissLoadingDialog()
                loadingDialog =
                    VerseLoadingProgressDialog.LoadingBuilder()
                        .apply { enableCancelable() }
                        .apply { enableCanceledOnTouchOutside() }
                        .show(childFragmentManager)
            } else {
                dismissLoadingDialog()
            }
        }
    }

    internal fun onSpaceRemoved() {
        showSpaceRemovedDialog()
    }

    /**
     * The dialog cannot be cancelled; its button refreshes the home fragment only when the
     * activity is a MainActivity, then always switches to the default space.
     */
    private fun showSpaceRemovedDialog() {
        VerseAlertDialog.AlertBuilder().apply {
            disableCancelable()
            disableCanceledOnTouchOutside()
            setTitle(R.string.space_has_been_removed_title)
            setMessage(R.string.space_has_been_removed_content)
            setSingleButton {
                (requireActivity() as? MainActivity)?.refreshHomeFragment()
                spaceViewModel.switchDefaultVerseSpace()
            }
        }.show(childFragmentManager)
    }

    private fun dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            loadingDialog?.let {
                // Only a dialog that is still showing is dismissed, yet the field is cleared in
                // every case.
                if (it.dialog?.isShowing == true) {
                    it.dismiss()
                }
            }
            loadingDialog = null
        }
    }

    private fun refreshDirectoryTree(verseSpace: VerseSpace) {
        // The space view model is passed along so the tree view model can load this space's list.
        directoryTreeViewModel.refreshDirectoryTreeList(spaceViewModel, verseSpace)
    }

    private fun launchItemJob(
        item: DirectoryTreeItem,
        isClose: Boolean
    ) {
        lifecycleScope.launch {
            // Runs on the fragment's lifecycleScope; every call here passes isClose false.
            showSuperNoteCoroutine(item, this@DirectoryTreeFragment, isClose)
        }
    }

    private fun showNoteCreateDialog(notebook: VerseNotebook, createNotebook: Boolean) {
        // A null or empty notebook ID selects the TRASH_FOLDER type. Any other ID selects FOLDER.
        val baseType = if (notebook.noteBookID.isNullOrEmpty()) {
            VerseBaseDirectoryType.TRASH_FOLDER
        } else {
            VerseBaseDirectoryType.FOLDER
        }

        // createNotebook carries addItem's enterItem flag, which is false for items that come from
        // the flows.
        NoteCreateDialog(baseType, notebook, createNotebook).show(childFragmentManager)
    }
}
