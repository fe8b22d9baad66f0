/*
 * Starts the leave request when a view binds and neither a request nor an outcome exists yet, so
 * rebinding does not send it again. The first outcome wins: a cancel, the server's answer or a
 * failure each set viewData only while it is still null, under the presenter's lock. A 404 reads
 * as no longer leaving.
 */
package com.evernote.ui.workspace.leave

import com.evernote.client.Account
import com.evernote.client.SyncEventSender
import com.evernote.ui.ObservablePresenter
import com.evernote.ui.workspace.leave.LeaveWorkspaceState.LeaveWorkspaceViewData
import com.evernote.util.client.ClientFactory
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Asks the service to take the user out of the workspace; a cancel before the answer ends it as
 * cancelled, and a workspace the user is no longer in ends it as not leaving.
 */
class LeaveWorkspacePresenter(
    private val workspaceGuid: String,
    private val account: Account,
    syncEventSender: SyncEventSender,
    private val clientFactory: ClientFactory
) : ObservablePresenter<LeaveWorkspaceState, LeaveWorkspaceView>(LeaveWorkspaceState()) {

    private var request: Disposable? = null

    override fun bindView(view: LeaveWorkspaceView): Disposable {
        if (request == null && currentState.viewData == null) {
            request = leave().subscribeOn(Schedulers.io()).subscribe({ result ->
                synchronized(this) {
                    if (currentState.viewData == null) setState(LeaveWorkspaceState(result, false))
                }
            }, {
                synchronized(this) {
                    if (currentState.viewData == null) setState(LeaveWorkspaceState(LeaveWorkspaceViewData.FailedServerError, false))
                }
            })
        }
        // A cancel counts only while no outcome exists. It disposes the request, so that request's
        // result is not delivered afterwards.
        return view.observeUiEvents().subscribe { event ->
            if (event == LeaveWorkspaceUiEvent.CancelClick) {
                synchronized(this) {
                    if (currentState.viewData == null) {
                        request?.dispose()
                        setState(LeaveWorkspaceState(LeaveWorkspaceViewData.CanceledByUser, false))
                    }
                }
            }
        }
    }

    private fun leave(): Single<LeaveWorkspaceViewData> = Single.fromCallable {
        val response = clientFactory.workspaceService(account)
            .leaveWorkspace(account.info().authToken.orEmpty(), mapOf("workspaceGuid" to workspaceGuid))
            .execute()
        val bean = response.body()
        when {
            response.code() == 404 -> LeaveWorkspaceViewData.NoLongerLeaving
            // Only a successful response with a body whose common status is 0 counts as left. A
            // missing body or any other status is a server error.
            !response.isSuccessful || bean == null || bean.commonResponse.status != 0 -> LeaveWorkspaceViewData.FailedServerError
            else -> synchronized(this) {
                account.workspaceDao().removeWorkspace(workspaceGuid)
                setState(LeaveWorkspaceState(LeaveWorkspaceViewData.SuccessfullyLeft, false))
                LeaveWorkspaceViewData.SuccessfullyLeft
            }
        }
    }

    override fun destroy() {
        request?.dispose()
        super.destroy()
    }
}
