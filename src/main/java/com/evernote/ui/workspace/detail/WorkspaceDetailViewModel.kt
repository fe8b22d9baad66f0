/*
 * Reloads the workspace, its notebooks and its members whenever the guid, the search or the
 * readiness flag changes. Each of those streams is seeded with a starting value, and a load still
 * in flight is dropped when a new one starts. Click events become one-off actions, which are
 * emitted on a copy of the last loaded state. A load error is turned into a state by
 * LoadErrorMapper.
 */
package com.evernote.ui.workspace.detail

import android.content.Intent
import com.evernote.android.arch.mvvm.ObservableViewModel
import com.evernote.database.dao.NoteWorkspaceItem
import com.evernote.database.dao.NotebookWorkspaceItem
import com.evernote.database.dao.WorkspaceDao
import com.evernote.database.dao.WorkspaceOrder
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.Evernote
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * The workspace detail screen's states: the workspace and its notebooks and notes for the current
 * search, and the action a click asked for.
 */
class WorkspaceDetailViewModel(
    private val workspaceDao: WorkspaceDao,
    private val initialWorkspaceGuid: String
) : ObservableViewModel<WorkspaceViewState, Any>() {

    /** The workspace is gone from the account's database. */
    class WorkspaceRemovedException : RuntimeException()

    override fun onCreated() {
        val guids = uiEvents().ofType(WorkspaceDetailUiState.SetWorkspaceGuid::class.java)
            .doOnNext(OpenWorkspaceLogger)
            .map { it.guid }
            .startWith(initialWorkspaceGuid)
        val searches = uiEvents().ofType(WorkspaceDetailUiState.SearchChanged::class.java)
            .doOnNext(SearchChangeLogger)
            .startWith(WorkspaceDetailUiState.SearchChanged("", WorkspaceOrder.DEFAULT))
        val skittle = uiEvents().ofType(WorkspaceDetailUiState.SkittleIsReady::class.java)
            .map { it.ready }
            .startWith(false)
        /**
         * combineLatest emits only once each source has a value, which the startWith seeds provide
         * at once. Any change of the three yields a new load, and switchMap unsubscribes from the
         * previous one, so an older, slower query cannot emit after a newer search.
         */
        val content = Observable.combineLatest(guids, searches, skittle,
            io.reactivex.functions.Function3<String, WorkspaceDetailUiState.SearchChanged, Boolean, Observable<WorkspaceViewState>> { guid, search, skittleIsReady ->
                load(guid, search, skittleIsReady)
            })
            .switchMap { it }
        /**
         * Only NewNotebook and item clicks map to an action other than None, so only they reach
         * the merge.
         */
        val commands = uiEvents().map { command(it) }.filter { it != WorkspaceViewState.WorkspaceAction.None }

        // A command goes out once, on the latest state, which then follows again without it.
        Observable.merge<Any>(content, commands)
            .concatMap { item ->
                if (item is WorkspaceViewState) {
                    // concatMap handles one item at a time in order, so a command is paired with
                    // the most recent content state that passed here.
                    lastState = item
                    Observable.just(item)
                } else {
                    // A command arriving before the first load completes is dropped, as there is
                    // no state to attach it to.
                    val last = lastState ?: return@concatMap Observable.empty<WorkspaceViewState>()
                    Observable.just(last.copy(command = item as WorkspaceViewState.WorkspaceAction), last)
                }
            }
            .subscribeUntilDestroyed()
    }

    private var lastState: WorkspaceViewState? = null

    private fun load(
        guid: String,
        search: WorkspaceDetailUiState.SearchChanged,
        skittleIsReady: Boolean
    ): Observable<WorkspaceViewState> =
        Observable.zip(
            workspaceDao.workspace(guid),
            workspaceDao.notebooks(guid, search.query, search.order),
            workspaceDao.members(guid),
            io.reactivex.functions.Function3<com.evernote.database.dao.WorkspaceDataObject, List<NotebookWorkspaceItem>, List<com.evernote.ui.avatar.Viewer>, WorkspaceViewState> { workspace, notebooks, members ->
                val notes: List<NoteWorkspaceItem> = notebooks.flatMap { it.notes }
                // zip waits for one value from each of the three DAO sources. The notes are every
                // notebook's notes flattened in notebook order, and loadState marks loading as
                // done with no error.
                WorkspaceViewState(
                    workspaceDataObject = workspace,
                    loadState = WorkspaceViewState.LoadState(false, notebooks, notes, null),
                    members = members,
                    skittleIsReady = skittleIsReady
                )
            })
            .subscribeOn(Schedulers.io())
            .onErrorReturn(LoadErrorMapper)

    private fun command(event: Any): WorkspaceViewState.WorkspaceAction = when (event) {
        WorkspaceDetailUiState.NewNotebook -> WorkspaceViewState.WorkspaceAction.CreateNotebookClicked
        is WorkspaceDetailUiState.ItemClicked -> when (val item = event.item) {
            is NotebookWorkspaceItem -> WorkspaceViewState.WorkspaceAction.NotebookSelected(item.guid)
            is NoteWorkspaceItem -> WorkspaceViewState.WorkspaceAction.LaunchIntent(
                Intent("com.obnevio.action.VIEW_NOTE")
                    .setClass(Evernote.getAppContext(), PhoneNoteActivityResolver.getNoteActivityClass())
                    .putExtra("note_guid", item.guid)
            )
        }
        else -> WorkspaceViewState.WorkspaceAction.None
    }
}
