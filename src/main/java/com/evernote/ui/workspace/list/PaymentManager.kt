/*
 * Runs each search request against the workspace DAO on the io scheduler, first emitting the
 * current state marked as loading. switchMap drops an older query when a newer request comes. The
 * results or the error become the state, with scrollToTop following afterSync. Any non-empty
 * result turns the spaces onboarding preference off.
 */
package com.evernote.ui.workspace.list

import app.prefs.AppPrefs
import com.evernote.database.dao.WorkspaceDao
import com.evernote.ui.ObservablePresenter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs the list's searches on the account's workspaces; a search after a sync scrolls to the top.
 */
class PaymentManager(
    private val prefs: AppPrefs,
    private val workspaceDao: WorkspaceDao
) : ObservablePresenter<SharingProviderComponent, QaClickListener>(SharingProviderComponent()) {

    override fun bindView(view: QaClickListener): Disposable = view.observeSearchResults()
        .switchMap { request ->
            workspaceDao.workspaces(request.query)
                .subscribeOn(Schedulers.io())
                .map { SharingProviderComponent(isLoading = false, results = it, scrollToTop = request.afterSync) }
                .onErrorReturn { SharingProviderComponent(isLoading = false, error = it) }
                .startWith(currentState.copy(isLoading = true))
        }
        .subscribe { state ->
            if (state.results.isNotEmpty()) {
                prefs.spacesOnboarding().setValue(false)
            }
            setState(state)
        }
}
