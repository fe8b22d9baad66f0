/*
 * Shows a progress dialog that cannot be cancelled while a presenter leaves the workspace named by
 * the guid argument, for the account in the arguments or the current one. Cancel clicks go to the
 * presenter as UI events through a relay. The presenter's state stream comes back on the main
 * thread between onStart and onStop. A state without view data only toggles the Cancel button,
 * while any terminal view data reports an outcome to the target fragment and dismisses the dialog.
 */
package com.evernote.ui.workspace.leave

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar

import com.evernote.client.Account
import com.evernote.ui.ObservableDialogFragment
import com.evernote.ui.workspace.leave.LeaveWorkspaceState.LeaveWorkspaceViewData
import com.obnevio.login.AppGlobals as Global
import com.evernote.util.ToastUtils
import com.evernote.util.client.ClientFactory
import com.jakewharton.rxrelay2.PublishRelay
import com.obnevio.verse.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class LeaveWorkspaceDialogFragment : ObservableDialogFragment<LeaveWorkspaceState, LeaveWorkspaceUiEvent, LeaveWorkspacePresenter, LeaveWorkspaceView>(), LeaveWorkspaceView {
    private lateinit var account: Account
    private lateinit var guid: String
    private lateinit var startDisposable: CompositeDisposable

    /**
     * Reads both lateinit fields, so it must not run before onCreate assigns them.
     */
    override fun providePresenter(): LeaveWorkspacePresenter =
        guid.let { LeaveWorkspacePresenter(it, account, Global.syncEventSender(), ClientFactory) }

    override fun observeUiEvents(): Observable<LeaveWorkspaceUiEvent> =
        uiEventRelay

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the arguments or their EXTRA_GUID entry are missing.
        guid = arguments!!.getString("EXTRA_GUID")!!
        // Falls back to the manager's current account when the bundle names none.
        account = Global.accountManager().getAccountFromBundle(arguments) ?: Global.accountManager().account
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches cannot dismiss the dialog, so it ends only through the
        // Cancel button or a terminal state.
        isCancelable = false

        val view = ProgressBar(context, null, android.R.attr.progressBarStyle)
        view.isIndeterminate = true

        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.leaving_space)
            .setView(view)
            .setNegativeButton(android.R.string.cancel) { _, _ -> uiEventRelay.accept(LeaveWorkspaceUiEvent.CancelClick) }
            .setCancelable(isCancelable)
            .create()

        return dialog
    }

    override fun onStart() {
        super.onStart()
        // A new container is made on each start because a disposed CompositeDisposable at once
        // disposes anything added to it later.
        startDisposable = CompositeDisposable()
        val dialog = dialog as AlertDialog
        startDisposable += presenter.observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                val viewData = state.viewData
                // In a non-terminal state, Cancel stays clickable only while the presenter allows
                // it.
                if (viewData == null) {
                    val button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    button.isEnabled = state.cancelEnabled
                } else {
                    // The outcome codes sent in the extra are RESULT_FIRST_USER (1) for a user
                    // cancel and RESULT_OK (-1) for success. Both no-longer-leaving and server
                    // failure send 2.
                    when (viewData) {
                        LeaveWorkspaceViewData.CanceledByUser -> finishWithResult(this, Activity.RESULT_FIRST_USER)
                        LeaveWorkspaceViewData.SuccessfullyLeft -> finishWithResult(this, Activity.RESULT_OK)
                        LeaveWorkspaceViewData.NoLongerLeaving -> finishWithResult(this, Activity.RESULT_FIRST_USER + 1)
                        LeaveWorkspaceViewData.FailedServerError -> {
                            ToastUtils.showToast(R.string.network_is_unreachable, 1, 0)
                            finishWithResult(this, Activity.RESULT_FIRST_USER + 1)
                        }
                    }
                    // Any terminal outcome closes the dialog, and the state-loss variant avoids an
                    // exception if the state has already been saved.
                    dismissAllowingStateLoss()
                }
            }
    }

    override fun onStop() {
        // Stops state delivery while the dialog is not started.
        startDisposable.dispose()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun finishWithResult(fragment: LeaveWorkspaceDialogFragment, resultCode: Int) {
            // Needs a target fragment. The result code passed is always RESULT_OK, and the real
            // outcome travels in EXTRA_RESULT.
            fragment.targetFragment!!.onActivityResult(fragment.targetRequestCode, Activity.RESULT_OK, Intent().putExtra("EXTRA_RESULT", resultCode))
        }
    }

    private val uiEventRelay = PublishRelay.create<LeaveWorkspaceUiEvent>()
}
