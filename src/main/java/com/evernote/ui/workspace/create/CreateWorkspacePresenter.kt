/*
 * Turns the create screen's intents into states. Title edits set createButtonEnabled to whether
 * the title has any non-whitespace text, description edits are stored, and the directory toggle is
 * ignored. A create intent while enabled disables the button and asks the DAO on the io scheduler,
 * then writes the workspace or the error into the state. Every state change takes the presenter's
 * lock, since the DAO callbacks arrive on the io thread.
 */
package com.evernote.ui.workspace.create

import analytics.AnalyticsTracker
import com.evernote.database.dao.WorkspaceDao
import com.evernote.ui.ObservablePresenter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Makes a workspace from the typed title and description; creating is possible once the title is
 * not blank, and only once at a time.
 */
class CreateWorkspacePresenter(
    private val workspaceDao: WorkspaceDao,
    private val tracker: AnalyticsTracker
) : ObservablePresenter<CreateWorkspaceState, QaClickListener>(CreateWorkspaceState()) {

    fun states(): Observable<CreateWorkspaceState> = observeState()

    override fun bindView(view: QaClickListener): Disposable = view.intents().subscribe { intent ->
        synchronized(this@CreateWorkspacePresenter) { when (intent) {
            is CreateWorkspaceIntent.TitleChanged ->
                setState(currentState.copy(title = intent.title, createButtonEnabled = intent.title.isNotBlank()))
            is CreateWorkspaceIntent.DescriptionChanged ->
                setState(currentState.copy(description = intent.description))
            is CreateWorkspaceIntent.AddToSpaceDirectoryChanged -> Unit
            // create() clears createButtonEnabled first, so further taps are ignored while the
            // request runs. The flag stays off after the result until the title is edited again.
            CreateWorkspaceIntent.CreateWorkspace -> if (currentState.createButtonEnabled) create()
        } }
    }

    private fun create() {
        val state = currentState
        setState(state.copy(createButtonEnabled = false))
        workspaceDao.createWorkspace(state.title.trim(), state.description.ifBlank { null })
            .subscribeOn(Schedulers.io())
            .subscribe({ workspace ->
                tracker.trackEvent("space-created", "success", "1")
                synchronized(this@CreateWorkspacePresenter) { setState(currentState.copy(workspace = workspace)) }
            }, { error -> synchronized(this@CreateWorkspacePresenter) { setState(currentState.copy(error = error)) } })
    }
}
