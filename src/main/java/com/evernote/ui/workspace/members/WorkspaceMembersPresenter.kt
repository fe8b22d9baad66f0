/*
 * Each load request from the view starts listening for syncs, and both the request itself and each
 * sync after it read the workspace's members on the IO scheduler. Every read first sets an
 * in-progress state, then the members or the error.
 */
package com.evernote.ui.workspace.members

import com.evernote.client.SyncEventSender
import com.evernote.database.dao.WorkspaceDao
import com.evernote.ui.ObservablePresenter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Lists the members of one workspace from the account's database, when the screen asks and again
 * after each sync.
 */
class WorkspaceMembersPresenter(
    private val workspaceDao: WorkspaceDao,
    private val syncEventSender: SyncEventSender,
    private val workspaceGuid: String
) : ObservablePresenter<PayType, WorkspaceMembersView>(PayType(true)) {

    /**
     * Requests with load false are dropped. A new request replaces the previous sync subscription
     * rather than adding a second one.
     */
    override fun bindView(view: WorkspaceMembersView): Disposable =
        view.uiStateObservable().filter { it.load }
            .switchMap { syncEventSender.syncCompleted().map { Unit }.startWith(Unit) }
            .switchMap {
                // The in-progress state keeps the current viewers, so the list stays shown while
                // reloading. A failed read becomes a state holding the error and an empty list,
                // and the stream goes on.
                workspaceDao.members(workspaceGuid)
                    .subscribeOn(Schedulers.io())
                    .map { PayType(false, it) }
                    .onErrorReturn { PayType(false, error = it) }
                    .startWith(PayType(true, currentState.viewers()))
            }
            .subscribe { setState(it) }
}
