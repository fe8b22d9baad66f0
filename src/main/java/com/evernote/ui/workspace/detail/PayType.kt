package com.evernote.ui.workspace.detail

import android.content.Context
import com.evernote.client.Account
import com.evernote.client.SyncEventSender
import com.evernote.ui.ObservablePresenter
import com.evernote.util.NetworkBindingProvider
import io.reactivex.disposables.Disposable

/**
 * Finds the dashboard page of a workspace, again after each sync, which may bring the account's
 * dashboard address.
 */
class PayType(
    context: Context,
    private val syncEventSender: SyncEventSender,
    private val dashboardLoader: WorkspaceDashboardLoader,
    private val account: Account,
    private val bindingProvider: NetworkBindingProvider,
    private val workspaceGuid: String
) : ObservablePresenter<SharingProviderComponent, DashboardView>(SharingProviderComponent(workspaceGuid)) {

    // Only a changed address or connection is a new state: the screen asks for a sync on each state
    // without an address, so a sync that changes neither passes nothing on.
    override fun bindView(view: DashboardView): Disposable =
        syncEventSender.syncCompleted().map { Unit }.startWith(Unit)
            .map { Pair(dashboardLoader.dashboardUrl(account, workspaceGuid), bindingProvider.isOnline()) }
            .distinctUntilChanged()
            .subscribe { (url, online) -> update(url, online) }

    private fun update(url: String?, online: Boolean) {
        setState(SharingProviderComponent(
            workspaceGuid,
            isOnline = online,
            url = url,
            error = if (url == null) IllegalStateException("No dashboard address for this account") else null
        ))
    }
}
