/*
 * Keeps the edit state of one workspace and saves it. Binding loads the stored details once at
 * once and again after each completed sync, and each load resets the title, description and
 * directory toggle to the stored values. Each edit from the view copies the current state with the
 * new field and recomputes whether saving is enabled. A save writes the edited fields on the IO
 * scheduler and reports success or the error in the state.
 */
package com.evernote.ui.workspace.manage

import analytics.AnalyticsTracker
import com.evernote.client.SyncEventSender
import com.evernote.data.workspace.WorkspaceDetails
import com.evernote.database.dao.WorkspaceDao
import com.evernote.model.workspace.WorkspaceType
import com.evernote.ui.ObservablePresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Edits one workspace: the stored fields load first and again after each sync; saving is possible
 * once a field differs from the stored one and the name is not blank.
 */
class ManageWorkspacePresenter(
    private val workspaceGuid: String,
    private val workspaceDao: WorkspaceDao,
    private val syncEventSender: SyncEventSender,
    tracker: AnalyticsTracker
) : ObservablePresenter<AlipayTask, ManageWorkspaceView>(AlipayTask()) {

    /**
     * startWith(Unit) makes the first load run at bind without waiting for a sync. switchMap drops
     * a read still pending when a newer sync completes, so only the latest details reach
     * onDetails. Disposing the returned composite stops both the reloads and the intent handling.
     */
    override fun bindView(view: ManageWorkspaceView): Disposable = CompositeDisposable(
        syncEventSender.syncCompleted().map { Unit }.startWith(Unit)
            .switchMap { workspaceDao.workspaceDetails(workspaceGuid).subscribeOn(Schedulers.io()) }
            .subscribe({ details -> onDetails(details) }, { error -> setState(currentState.copy(error = error)) }),
        view.intents().subscribe { intent -> onIntent(intent) }
    )

    private fun onDetails(details: WorkspaceDetails) {
        val workspace = details.workspace
        // Right after a load the fields equal the stored ones, so saving is off. A stored null
        // name gives an empty title, and a DISCOVERABLE workspace turns the toggle on.
        setState(withSaveEnabled(currentState.copy(
            workspaceDetails = details,
            title = workspace.name.orEmpty(),
            description = workspace.descriptionText.orEmpty(),
            addToSpaceDirectory = workspace.workspaceType == WorkspaceType.DISCOVERABLE
        )))
    }

    private fun onIntent(intent: FileSharingAppAdapter) {
        when (intent) {
            is FileSharingAppAdapter.TitleChanged -> setState(withSaveEnabled(currentState.copy(title = intent.title)))
            is FileSharingAppAdapter.DescriptionChanged ->
                setState(withSaveEnabled(currentState.copy(description = intent.description)))
            is FileSharingAppAdapter.AddToSpaceDirectoryChanged ->
                setState(withSaveEnabled(currentState.copy(addToSpaceDirectory = intent.added)))
            FileSharingAppAdapter.LeaveSpaceClicked -> {
                // The action is cleared at once by the next step, so later states, made by copying
                // the current one, never carry the leave dialog again.
                setState(currentState.copy(action = AlipayTask.Action.ShowLeaveDialog(workspaceGuid)))
                setState(currentState.copy(action = null))
            }
            // A click is ignored unless saving is enabled, and save turns saving off first, so a
            // second click during the write does nothing.
            FileSharingAppAdapter.SaveClicked -> if (currentState.savedEnabled) save()
        }
    }

    /**
     * Saving is enabled only when some field differs from the stored one and the title is not
     * blank. For example, with the stored name "Team", the title "Team " counts as changed,
     * because titles are compared untrimmed, so saving is on; a title of "  " keeps it off.
     */
    private fun withSaveEnabled(state: AlipayTask): AlipayTask {
        val stored = state.workspaceDetails.workspace
        val changed = state.title != stored.name.orEmpty() || state.description != stored.descriptionText.orEmpty() ||
            state.addToSpaceDirectory != (stored.workspaceType == WorkspaceType.DISCOVERABLE)
        return state.copy(savedEnabled = changed && state.title.isNotBlank())
    }

    private fun save() {
        val state = currentState
        // The state is read once, so the fields written are those at the click even if edits
        // follow while the write runs.
        setState(state.copy(savedEnabled = false))
        val type = if (state.addToSpaceDirectory) WorkspaceType.DISCOVERABLE else WorkspaceType.INVITE_ONLY
        // The title is trimmed, and a blank description is stored as null, so "  " clears it. The
        // toggle picks DISCOVERABLE or INVITE_ONLY.
        workspaceDao.updateWorkspace(workspaceGuid, state.title.trim(), state.description.ifBlank { null }, type)
            .subscribeOn(Schedulers.io())
            .subscribe({ setState(currentState.copy(saveResult = true)) }, { error -> setState(currentState.copy(error = error)) })
    }
}
