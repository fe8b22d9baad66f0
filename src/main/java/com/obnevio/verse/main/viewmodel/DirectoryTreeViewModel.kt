/*
 * Backs the directory tree screen of a space by loading the space's root notes into a
 * DirectoryTreeListHelper, which holds the flat list the screen draws, and by exposing flows for
 * list state, loading, menus and note changes. Public methods take tree actions from the screen.
 * Each one launches a coroutine on viewModelScope, calls VerseNoteRepository or
 * VerseSpaceRepository, and then updates the helper or emits on a flow. The private extension
 * functions at the top hold the bodies of adding a note and of checking whether a shared note may
 * be opened, and they work through the model's internal fields. Note removals, enable events and
 * title changes go out as guid-keyed flows for other screens to collect.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.main.DirectoryTreeMenuEvent
import com.obnevio.verse.main.YDocEvent
import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.ContentType
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.event.SpaceTransactionSyncReqEvent
import com.obnevio.verse.datalayer.model.note.NoteAuditStatus
import com.obnevio.verse.datalayer.model.req.GetPathNotesAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.main.model.TableViewNode
import logging.Logger
import androidx.lifecycle.viewModelScope
import com.obnevio.microservice.verse.meta.UserRole
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.datalayer.model.req.AddNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.DeleteNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.DisableNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.EnableNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetChildrenParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetFavoriteListParameterAsyncReq
import com.obnevio.login.AppGlobals
import com.obnevio.verse.main.utils.refreshFavoriteListSuspend
import com.obnevio.verse.datalayer.model.req.SetNoteStructureParameterAsyncReq
import com.obnevio.verse.datalayer.model.rsp.GetChildrenParameterAsyncRsp
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import com.obnevio.verse.main.model.FavoriteListState
import com.obnevio.verse.main.model.VerseMainState
import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.main.utils.DirectoryTreeListHelper
import com.obnevio.verse.space.repository.VerseSpaceRepository
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.utils.EventHolder
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive

/**
 * Creates a note under a page (as a root note) or under a node (as a child), builds its tree node
 * and emits it on addedItemEvents; a table view node is ignored without any message.
 */
private suspend fun DirectoryTreeViewModel.addNoteAndEmit(item: DirectoryTreeItem) {
    // The item's name is passed as the space guid, and the private flag comes from the page type
    // or, for a node, from its root's type.
    val note = when (item) {
        is DirectoryTreePage -> createNote(
            item.name,
            parentGuid = null,
            isTeamPrivate = (item.type == DirectoryTreeType.TEAM_PRIVATE),
            null
        )

        is NoteTreeNode -> createNote(
            item.name,
            parentGuid = item.note.noteGuid,
            isTeamPrivate = (item.rootNode.type == DirectoryTreeType.TEAM_PRIVATE),
            null
        )

        is TableViewNode -> return
    } ?: run {
        // A null note from createNote means the add or the follow-up read failed, so the user gets
        // a toast and nothing is emitted.
        ToastUtils.a(R.string.directory_tree_add_note_fail, 1)
        return
    }

    // A child node sits one level below its parent and shares its type and root, so a note added
    // under a level 2 node gets level 3.
    val newNoteNode = if (item is NoteTreeNode) {
        NoteTreeNode(
            note = note,
            level = item.level + 1,
            spaceGuid = item.name,
            role = item.role,
            parent = item
        ).also {
            it.type = item.type
            it.rootNode = item.rootNode
        }
    } else {
        // A note added from a page becomes a level 1 root node whose rootNode is itself, with no
        // parent.
        NoteTreeNode(
            note = note,
            level = 1,
            spaceGuid = item.name,
            role = item.role,
            parent = null
        ).also {
            it.type = item.type
            it.rootNode = it
        }
    }

    // A collapsed parent is asked to expand so the new child has a visible place; the expansion
    // runs in its own coroutine and may finish after the emit below.
    if (item is NoteTreeNode && !item.expanded) {
        toggleItemExpanded(item)
    }

    addedItemEvents.emit(newNoteNode)
}

/**
 * Decides whether a tree node may be opened. Only nodes under the shared page are checked against
 * the server; every other type passes at once. Each return path first emits false on loadingState
 * so the spinner shown below is always cleared.
 */
private suspend fun DirectoryTreeViewModel.canOpenNoteCheck(item: NoteTreeNode): Boolean {
    Logger.d { "canOpenNote guid: ${item.note.noteGuid}" }
    if (item.type != DirectoryTreeType.DEFAULT_SHARE) {
        return true
    }
    loadingState.emit(true)
    // A failed shared listing does not block opening; the check gives up and allows it.
    val listSharedResponse = spaceRepository.listShared(ContentType.NOTE) ?: run {
        Logger.e { "canOpenNote listSharedResponse is null" }
        loadingState.emit(false)
        return true
    }
    val sharedNotesList = listSharedResponse.data.sharedNotesList
    // The node's root note must still be among the notes shared with the user, otherwise the share
    // was withdrawn and opening is refused.
    val targetSharedNote =
        sharedNotesList.find { it.noteGuid == item.rootNode.note.noteGuid } ?: run {
            Logger.e { "canOpenNote sharedNotesList not found target note in sharedNotesList" }
            loadingState.emit(false)
            return false
        }
    // The path from the node's root note down to the node itself is requested; a null note guid is
    // sent as an empty string.
    val param = GetPathNotesAsyncReq.Param(
        item.name,
        item.note.noteGuid ?: "",
        item.rootNode.note.noteGuid
    )
    val getPathNotesResponse = noteRepository.getPathNotes(
        param
    )
    val result = getPathNotesResponse?.result
    // As with the listing, a failed path request lets the note open.
    if (result == null || result.status != DataLayerResponseStatus.SUCCESS) {
        Logger.e { "canOpenNote getPathNotes failed result status is ${result?.status}" }
        loadingState.emit(false)
        return true
    }
    val path = result.content.notes
    val findResult = path.find { it.noteGuid == item.note.noteGuid }
    // The path must contain the node's own note, otherwise it is no longer reachable from the
    // shared root.
    if (findResult == null) {
        Logger.e { "canOpenNote sharedNotesList not found target note in getPathNotes" }
        loadingState.emit(false)
        return false
    }
    // every note on the path must be enabled and have passed audit
    path.forEach { pathNote ->
        if (pathNote.enabled != true) {
            Logger.d { "canOpenNote false pathGuid: ${pathNote.noteGuid} enabled: ${pathNote.enabled}" }
            loadingState.emit(false)
            return false
        }
        if (pathNote.auditStatus != NoteAuditStatus.PASSED) {
            Logger.d { "canOpenNote false pathGuid: ${pathNote.noteGuid} auditStatus: ${pathNote.auditStatus}" }
            loadingState.emit(false)
            return false
        }
    }
    Logger.d { "canOpenNote true" }
    loadingState.emit(false)
    return true
}

/**
 * Only changes that carry a title are passed on, so noteRenamedEvent never sees a pure non-title
 * change.
 */
private suspend fun DirectoryTreeViewModel.emitNoteTitleInfoChange(updateInfo: SpaceTransactionSyncReqEvent.InfoChange) {
    if (updateInfo.title != null) {
        refreshEvents.emit(updateInfo)
    }
}

class DirectoryTreeViewModel(
    internal val noteRepository: VerseNoteRepository,
    internal val spaceRepository: VerseSpaceRepository,
) : BaseViewModel() {

    /**
     * The helper receives this model and owns the list behind treeItems; every change to the tree
     * goes through it.
     */
    internal val treeUtils = DirectoryTreeListHelper(this)

    /** Pages and visible nodes in the order the tree screen shows them. */
    val treeItems: List<DirectoryTreeItem>
        /**
         * The getter is given another JVM name because it would otherwise clash with the
         * getTreeItems() function below. It returns the helper's live list, not a copy.
         */
        @JvmName("treeItemsView") get() = treeUtils.rawList

    /**
     * Starts as Loading; refreshTree moves it to Success or Failure.
     */
    private val listStateFlow = MutableStateFlow<FavoriteListState>(FavoriteListState.Loading)
    internal val listState: StateFlow<FavoriteListState> = listStateFlow.asStateFlow()

    private val expandingState = MutableStateFlow(false)
    val expandingFlow: StateFlow<Boolean> = expandingState.asStateFlow()

    /**
     * With no replay, a loading flag emitted while nothing collects is dropped, so the screen must
     * collect before actions run.
     */
    internal val loadingState = MutableSharedFlow<Boolean>()
    val loadingFlow: SharedFlow<Boolean> = loadingState.asSharedFlow()

    /**
     * Null means no node's menu is open; syncNoteMenu sets it and clearSelectedNode resets it.
     */
    internal val selectedNodeState = MutableStateFlow<VerseMainState?>(null)
    val menuState: StateFlow<VerseMainState?> = selectedNodeState.asStateFlow()

    /**
     * Each node created by addNoteAndEmit, for the screen to insert and scroll to.
     */
    internal val addedItemEvents = MutableSharedFlow<NoteTreeNode>()
    val addedItemFlow: SharedFlow<NoteTreeNode> = addedItemEvents.asSharedFlow()

    internal val refreshEvents = MutableSharedFlow<SpaceTransactionSyncReqEvent.InfoChange>()

    private val pageCopyEvents = MutableSharedFlow<NoteTreeNode>()
    val pageCopyFlow: SharedFlow<NoteTreeNode> = pageCopyEvents.asSharedFlow()

    /** Guids of notes taken out of the tree. */
    private val noteRemovedEvents = MutableSharedFlow<String>()

    /** Guids of notes moved to another place in the tree. */
    private val noteMovedEvents = MutableSharedFlow<String>()

    private val treeRefreshEvents = MutableSharedFlow<Unit>()

    internal val menuEvents = MutableSharedFlow<DirectoryTreeMenuEvent>()
    val menuFlow: SharedFlow<DirectoryTreeMenuEvent> = menuEvents.asSharedFlow()

    /**
     * The running shared-notes expansion, kept so that a new expansion can cancel it.
     */
    internal var sharedNoteJob: Job? = null

    fun treeHelper() = treeUtils

    /**
     * A snapshot copy, unaffected by later changes the helper makes to the live list.
     */
    fun getTreeItems(): List<DirectoryTreeItem> = treeItems.toList()

    /**
     * Reloads the whole tree for the shown space; nothing happens if no space is set.
     */
    fun refreshTree() {
        val space = VerseSpaceInfoHolder.getSpaceState().value ?: return
        viewModelScope.launch {
            listStateFlow.value = FavoriteListState.Loading
            // If the role cannot be read, role 0 is used rather than failing the load.
            val role = runCatching { spaceRepository.getUserRole(space.guid).data.userRole.roleEnumValue }
                .getOrDefault(0)
            // A null parent guid asks for the space's top-level notes.
            val notes = childNotes(space.guid, null)
            if (notes == null) {
                listStateFlow.value = FavoriteListState.Failure
                return@launch
            }
            // The helper's list is replaced before Success is set, so observers of the state read
            // the new items. The favorites refresh comes last because it looks up the favorites
            // page in that new list.
            treeUtils.setTree(space, role, notes)
            listStateFlow.value = FavoriteListState.Success(false)
            treeRefreshEvents.emit(Unit)
            refreshFavoriteList()
        }
    }

    /** Reads the shown space's favorites again and lists them under the favorites page. */
    fun refreshFavoriteList() {
        val space = VerseSpaceInfoHolder.getSpaceState().value ?: return
        viewModelScope.launch {
            val req = GetFavoriteListParameterAsyncReq(GetFavoriteListParameterAsyncReq.Param(space.guid, AppGlobals.accountManager.account.userId))
            // A thrown error or a failed status ends the refresh quietly, and the current favorite
            // nodes stay in place.
            val result = runCatching { noteRepository.getFavoriteList(req).result }.getOrNull()
            if (result?.status != DataLayerResponseStatus.SUCCESS) return@launch
            val page = treeItems.firstOrNull { it is DirectoryTreePage && it.type == DirectoryTreeType.FAVORITE } ?: return@launch
            // Favorites are built as level 1 nodes of FAVORITE type with no parent, carrying the
            // favorites page's role.
            treeUtils.refreshFavoriteListSuspend(treeUtils.nodes(space.guid, page.role, DirectoryTreeType.FAVORITE, result.content.notes, 1, null))
        }
    }

    internal suspend fun handleSpaceInfoChange(info: SpaceTransactionSyncReqEvent.InfoChange) = emitNoteTitleInfoChange(info)

    /** A note was enabled again: the editor showing it reads its state again. */
    internal suspend fun emitNoteIdChange(noteGuid: String) = noteMovedEvents.emit(noteGuid)

    /** A note was disabled: the editor showing it tells that it is gone. */
    internal suspend fun emitTitleChange(noteGuid: String) = noteRemovedEvents.emit(noteGuid)

    /** The node's (slot guid, note guid), as its menu names them. */
    internal fun resolveNoteGuid(item: NoteTreeNode): Pair<String?, String?> = item.note.slotGuid to item.note.noteGuid

    /**
     * Called when the note menu closes: the selection is dropped and the shown items redrawn.
     */
    fun refreshDirectory() {
        clearSelectedNode()
        treeItems.forEach { it.refresh() }
    }

    fun refreshDirectoryTreeList(spaceViewModel: SpaceViewModel, verseSpace: VerseSpace) {
        // When the space is already shown its tree is reloaded; otherwise the space view model is
        // asked to switch to it.
        if (VerseSpaceInfoHolder.getSpaceState().value?.guid == verseSpace.guid) {
            refreshTree()
        } else {
            spaceViewModel.switchVerseSpace(verseSpace)
        }
    }

    /**
     * Returns null when the request fails or the response is not a GetChildrenParameterAsyncRsp;
     * an empty list means a note with no children.
     */
    suspend fun childNotes(spaceGuid: String, noteGuid: String?): List<Note>? {
        val req = GetChildrenParameterAsyncReq(GetChildrenParameterAsyncReq.ChildrenReq(spaceGuid, noteGuid))
        val result = (noteRepository.getChildren(req) as? GetChildrenParameterAsyncRsp)?.result
        return result?.takeIf { it.status == DataLayerResponseStatus.SUCCESS }?.content?.childrenNotes
    }

    /**
     * Collapsing happens synchronously in the helper, while expanding has to fetch children and so
     * runs as a job.
     */
    fun toggleItemExpanded(item: NoteTreeNode) {
        if (item.expanded) {
            collapseDirectoryTree(item)
        } else {
            viewModelScope.launch { ExpandDirectoryTreeJob(this@DirectoryTreeViewModel, item)() }
        }
    }

    fun collapseDirectoryTree(item: NoteTreeNode) = treeUtils.collapseItem(item)

    private fun sharedPage() =
        treeItems.firstOrNull { it is DirectoryTreePage && it.type == DirectoryTreeType.DEFAULT_SHARE } as DirectoryTreePage?

    fun expandSharedNote() {
        // Only works while the tree has a shared page.
        val page = sharedPage() ?: return
        // Cancelling the earlier job keeps two listings from both writing the shared page's
        // children.
        sharedNoteJob?.cancel()
        sharedNoteJob = viewModelScope.launch {
            expandingState.value = true
            val shared = runCatching { spaceRepository.listShared(ContentType.NOTE).data.sharedNotesList }.getOrNull()
            // Stops here if a newer expansion cancelled this job while the listing was in flight.
            ensureActive()
            // Each shared page's node names the space the page is in, where it opens and its path is read.
            val nodes = shared.orEmpty().mapNotNull { share ->
                noteRepository.getNoteByGuid(share.space, share.noteGuid)?.let { treeUtils.nodes(share.space, page.role, page.type, listOf(it), 1, null) }
            }
            expandingState.value = false
            // When the listing failed, shared is null and the page keeps its current children; an
            // empty listing still clears them.
            if (shared != null) {
                treeUtils.expandSharedNote(page, nodes.flatten())
            }
            clearSharedNoteJob()
        }
    }

    fun openPage(page: DirectoryTreePage) {
        viewModelScope.launch { collapsedSharedNoteAction(this@DirectoryTreeViewModel, page) }
    }

    fun clearSharedNoteJob() {
        sharedNoteJob = null
    }

    /**
     * Reloads the shared notes only while their page is expanded.
     */
    fun refreshSharedNoteListIfNeed() {
        if (sharedPage()?.expanded == true) {
            expandSharedNote()
        }
    }

    /**
     * True only after the last tree load failed.
     */
    fun hasItemNeedsImport(): Boolean = listState.value is FavoriteListState.Failure

    /**
     * Adds a note below [item]: a page gets a root note, a node a child.
     */
    fun startItemJob(item: DirectoryTreeItem) {
        viewModelScope.launch { addNoteAndEmit(item) }
    }

    fun addNoteToSpace(space: VerseSpace, roleInfo: UserRole) {
        // The page is the one named by the space guid that offers an add button.
        val page = treeItems.firstOrNull { it is DirectoryTreePage && it.name == space.guid && it.shouldShowAddButton }
            ?: return
        // The role is set first because addNoteAndEmit copies the page's role into the new node.
        page.role = roleInfo.roleEnumValue
        startItemJob(page)
    }

    /**
     * Adds a note, anchored at parentGuid when one is given, then reads the stored note back.
     * Returns null if either step fails.
     */
    suspend fun createNote(spaceGuid: String, parentGuid: String?, isTeamPrivate: Boolean, shareFromGuid: String?): Note? {
        val config = AddNoteParameterAsyncReq.AddNoteConfig(
            anchorSlotGuid = parentGuid,
            note = AddNoteParameterAsyncReq.Note(isPrivate = isTeamPrivate, linkType = 0)
        )
        val result = noteRepository.addNote(AddNoteParameterAsyncReq(AddNoteParameterAsyncReq.Param(spaceGuid, config, shareFromGuid)))?.result
        val noteGuid = result?.takeIf { it.status == DataLayerResponseStatus.SUCCESS }?.content?.noteGuid ?: return null
        return noteRepository.getNoteByGuid(spaceGuid, noteGuid)
    }

    suspend fun enableLinkedNote(spaceGuid: String, guid: String, shareFromGuid: String?, syncStructureInnerNote: Boolean): Boolean {
        val req = EnableNoteParameterAsyncReq(EnableNoteParameterAsyncReq.Param(spaceGuid, guid, shareFromGuid, syncStructureInnerNote))
        // A successful enable emits no event; callers use emitNoteIdChange for that.
        return noteRepository.enableNote(req).result?.status == DataLayerResponseStatus.SUCCESS
    }

    suspend fun disableNote(spaceGuid: String, parentGuid: String?, guid: String, shareFromGuid: String?, syncStructureInnerNote: Boolean): Boolean {
        val req = DisableNoteParameterAsyncReq(DisableNoteParameterAsyncReq.Param(spaceGuid, guid, parentGuid, shareFromGuid, syncStructureInnerNote))
        // Only a successful disable tells collectors the note is gone.
        val disabled = noteRepository.disableNote(req).result?.status == DataLayerResponseStatus.SUCCESS
        if (disabled) {
            noteRemovedEvents.emit(guid)
        }
        return disabled
    }

    /** Deletes a note for good; reports the outcome through the callbacks on the main thread. */
    fun deleteNote(param: DeleteNoteParameterAsyncReq.Param, failedCallback: () -> Unit, successCallback: () -> Unit) {
        viewModelScope.launch {
            // A thrown error counts as a failed delete, so failedCallback also covers exceptions.
            val deleted = runCatching {
                noteRepository.deleteNote(DeleteNoteParameterAsyncReq(param)).result?.status == DataLayerResponseStatus.SUCCESS
            }.getOrDefault(false)
            if (deleted) {
                noteRemovedEvents.emit(param.guid)
                successCallback()
            } else {
                failedCallback()
            }
        }
    }

    suspend fun setNoteStructure(spaceGuid: String, noteGuid: String, slotGuid: String?, guid: String?, linkType: Int?, shareFromGuid: String?): Boolean {
        // The target note is the anchor slot, and the slot, guid and link type describe the note
        // linked under it.
        val config = SetNoteStructureParameterAsyncReq.AddLinkNoteConfig(anchorSlotGuid = noteGuid, note = SetNoteStructureParameterAsyncReq.Note(slotGuid, guid, linkType))
        val req = SetNoteStructureParameterAsyncReq(SetNoteStructureParameterAsyncReq.Param(spaceGuid, config, shareFromGuid))
        return noteRepository.setNoteStructure(req).result?.status == DataLayerResponseStatus.SUCCESS
    }

    /**
     * Opens the menu of [item] in the bottom sheet.
     */
    fun handleItemUpdate(item: NoteTreeNode) {
        viewModelScope.launch { OpenMenuFromDirectoryTreeCoroutine(this@DirectoryTreeViewModel, item)() }
    }

    suspend fun checkNoteExists(item: NoteTreeNode): Boolean = canOpenNoteCheck(item)

    fun removeSharedNoteItem(item: NoteTreeNode) {
        // The node leaves the list at once; the removal event follows in a coroutine and is sent
        // only when the note has a guid.
        treeUtils.removeItem(item)
        item.note.noteGuid?.let { guid -> viewModelScope.launch { noteRemovedEvents.emit(guid) } }
    }

    fun noteRemovedEvent(): Flow<String> = noteRemovedEvents.asSharedFlow()

    fun noteMovedEvent(): Flow<String> = noteMovedEvents.asSharedFlow()

    /** Title changes from the data layer as (note guid, new title). */
    fun noteRenamedEvent(): Flow<Pair<String, String>> = refreshEvents.map { it.noteGuid to it.title.orEmpty() }

    fun treeRefreshEvent(): Flow<Unit> = treeRefreshEvents.asSharedFlow()

    /** Any change of the tree's list state. */
    fun directoryEvents(): Flow<Any?> = listState

    /**
     * Whether the note shows under the favorites page, i.e. is collected.
     */
    fun notePath(slotGuid: String?, noteGuid: String?): Boolean =
        treeItems.any { it is NoteTreeNode && it.type == DirectoryTreeType.FAVORITE && it.note.noteGuid == noteGuid }

    /**
     * Opens the note menu for a page opened in the editor.
     */
    fun showMoreMenu(menu: DirectoryTreeNoteMenu) {
        OpenMenuFromEditorCoroutine(this, menu)()
    }

    /**
     * The copy is placed beside the page it was made from and handed on to be opened.
     */
    suspend fun checkCreatePageCopyResult(spaceGuid: String, noteGuid: String, newGuid: String) {
        // The loading spinner is stopped first, whether or not the copy can be read.
        val note = noteRepository.getNoteByGuid(spaceGuid, newGuid)
        loadingState.emit(false)
        if (note == null) {
            ToastUtils.showToast(R.string.directory_tree_create_page_copy_fail, 1)
            return
        }
        // If the source page is not in the list, the copy becomes a level 1 DEFAULT_ME root node
        // with role 0.
        val source = treeItems.firstOrNull { it is NoteTreeNode && it.note.noteGuid == noteGuid } as NoteTreeNode?
        val copy = NoteTreeNode(note, source?.level ?: 1, spaceGuid, source?.role ?: 0, source?.parent).also {
            it.type = source?.type ?: DirectoryTreeType.DEFAULT_ME
            it.rootNode = source?.rootNode ?: it
        }
        // The open menu is closed before the copy is handed on, so the screen does not show both
        // at once.
        clearSelectedNode()
        pageCopyEvents.emit(copy)
    }

    fun addChild(event: YDocEvent) = refreshTree()

    /** Runs the note permission observer of the open menu; a new menu cancels the previous one. */
    internal val singleEventHelper: EventHolder<Unit> by lazy(ShareHelperInitializer)

    internal fun onNotePermissionChanged() {
        // Cancelling the holder stops the permission observer started for the menu.
        singleEventHelper.cancel()
    }

    /**
     * Set only through setCurrentPageGuid; null until the first call.
     */
    private var currentPage: String? = null

    /** The guid of the space whose tree is shown. */
    val currentPageGuid: String?
        get() = currentPage

    fun setCurrentPageGuid(guid: String) {
        currentPage = guid
    }

    /**
     * Only the first node with that note guid is removed; nothing happens when none matches.
     */
    fun removeNoteItemByGuid(guid: String) {
        (treeItems.firstOrNull { it is NoteTreeNode && it.note.noteGuid == guid } as NoteTreeNode?)
            ?.let(treeUtils::removeItem)
    }

    fun removeItem(event: YDocEvent) {
        (treeItems.firstOrNull { it is NoteTreeNode && it.note.noteGuid == event.noteGuid } as NoteTreeNode?)
            ?.let(treeUtils::removeItem)
    }

    fun updateItem(event: YDocEvent) = refreshTree()

    fun moveItem(event: YDocEvent) = refreshTree()

    fun handleShare(event: YDocEvent) = refreshSharedNoteListIfNeed()

    fun clearSelectedNode() {
        selectedNodeState.value = null
    }

    fun selectNoteMenu(menu: DirectoryTreeNoteMenu) = clearSelectedNode()

    fun syncNoteMenu(menu: DirectoryTreeNoteMenu) {
        selectedNodeState.value = VerseMainState.DirectoryTreeMenu(menu)
    }

    fun collectNote(menu: DirectoryTreeNoteMenu) {
        viewModelScope.launch { collectPageAction(this@DirectoryTreeViewModel, menu) }
    }

    fun uncollectNote(menu: DirectoryTreeNoteMenu) {
        viewModelScope.launch { CancelCollectPageAction(this@DirectoryTreeViewModel, menu)() }
    }

    fun onNoteAction(menu: DirectoryTreeNoteMenu) {
        // The continuation receives the launched scope so it can start more work inside it.
        viewModelScope.launch { ConfirmDeleteNoteContinuation(this@DirectoryTreeViewModel, menu)(this) }
    }

    /**
     * The change observer is started as soon as the model is built and stops when viewModelScope
     * is cancelled.
     */
    init {
        // The data layer's favorite and space changes reach the tree while this model lives.
        viewModelScope.launch { InitDirectoryTreeChangedJob(this@DirectoryTreeViewModel)() }
    }
}
