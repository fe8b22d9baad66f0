/*
 * Base for settings screens that gives them toolbar back navigation, optional menu inflation from
 * menuResId, and the WeChat binding dialogs built on demand through the older
 * showDialog/onCreateDialog mechanism under ids 8 to 12. Dialog 8 is a progress dialog that only
 * removeDialog closes, and onLaunchFailed does that. handleUnbindResponse handles an unbind reply.
 * On code 412 it defers to LoginUtils. Otherwise it tracks the event, closes dialog 8, asks the
 * view model to fetch the binding again and calls unbind on the session's oAuth.
 */
package com.obnevio.verse.settings.view.activity

import account.LoginUtils
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import com.evernote.client.tracker.EvernoteTracker
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.settings.viewmodel.AccountSettingViewModel
import com.obnevio.wxapi.WechatLoginView
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class BaseVerseSettingActivity : VerseActivity(), WechatLoginView {

    /**
     * The default 0 means no menu is inflated, and subclasses override it with a real menu
     * resource id.
     */
    open val menuResId: Int
        get() = 0

    protected val accountViewModel: AccountSettingViewModel by viewModel()

    protected open fun setupToolbar(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * removeDialog both dismisses the dialog and discards it, so the next showDialog(8) builds a
     * new one.
     */
    final override fun onLaunchFailed() {
        removeDialog(8)
    }

    /**
     * This is final, so subclasses cannot add their own ids, and any id outside 8 to 12 falls
     * through to super.
     */
    final override fun onCreateDialog(id: Int, savedInstanceState: Bundle?): Dialog? {
        return when (id) {
            // WeChat binding in progress
            8 -> {
                val progressDialog = ProgressDialog(this)
                progressDialog.setMessage(getString(R.string.wechat_bind_progress_message))
                progressDialog.isIndeterminate = true
                // Because the dialog cannot be cancelled by the back key or an outside touch, it
                // stays up until removeDialog(8) runs.
                progressDialog.setCancelable(false)
                progressDialog.setCanceledOnTouchOutside(false)
                progressDialog
            }
            // confirm unbinding WeChat
            9 -> {
                // The wrapper applies the dialog theme to this confirmation only, while the error
                // dialogs below use the activity's own theme.
                val myContextThemeWrapper = ContextThemeWrapper(this, R.style.StandardDialogTheme)
                AlertDialog.Builder(myContextThemeWrapper)
                    .setTitle(R.string.wechat_unbind_dialog_title)
                    .setMessage(R.string.wechat_unbind_dialog_message)
                    .setPositiveButton(R.string.wechat_unbind_confirm, DialogButtonClickListener(this, 0))
                    .setNegativeButton(R.string.cancel, ConfirmDialogClickListener(this))
                    .setOnCancelListener(DialogCancelListener(this))
                    .create()
            }
            10 -> AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.wechat_already_binded)
                .setPositiveButton(R.string.ok, DialogTargetClickListener(this, 0))
                .create()
            11 -> AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.wechat_user_aready_binded_preference)
                .setPositiveButton(R.string.ok, DialogButtonClickListener(this, 1))
                .create()
            12 -> AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.wechat_bind_error)
                .setPositiveButton(R.string.ok, RemoveDialogClickListener(this, id))
                .create()
            else -> super.onCreateDialog(id, savedInstanceState)
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The positive check skips inflation for the default 0.
        if (menuResId > 0) {
            menuInflater.inflate(menuResId, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    final override fun getContext(): Context {
        return this
    }

    companion object {
        @JvmStatic
        fun handleUnbindResponse(activity: BaseVerseSettingActivity, json: JSONObject) {
            // optInt returns 0 when "code" is missing, so a reply without a code takes the success
            // branch.
            if (json.optInt("code") == 412) {
                LoginUtils.showUnbindRefusedDialog(activity)
            } else {
                EvernoteTracker.trackEvent(
                    "account_settings",
                    "success_disconnecting_wechat",
                    ""
                )
                activity.onLaunchFailed()
                activity.accountViewModel.fetchWechatBinding(
                    activity.getAccount().info().authToken ?: ""
                )
                activity.getAccount().session().oAuth.unbind()
            }
        }
    }
}
