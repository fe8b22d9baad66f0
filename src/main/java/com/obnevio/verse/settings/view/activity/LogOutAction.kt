/*
 * Starts sign-out by building an intent with the LOG_OUT action, attaching the activity's account
 * as an extra and handing the intent to EvernoteService.submitWork.
 */
package com.obnevio.verse.settings.view.activity

import android.content.Intent
import com.evernote.client.AccountIntentUtil
import com.evernote.client.EvernoteService
import com.obnevio.login.AppGlobals

internal class LogOutAction(private val activity: AccountActivity) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent()
        intent.action = "com.obnevio.action.LOG_OUT"
        // AppGlobals.accountManager is read before the LOG_OUT work is queued.
        AppGlobals.accountManager
        // The account extra tells the queued work which account to sign out.
        AccountIntentUtil.putAccountExtra(intent, activity.getAccount())
        EvernoteService.submitWork(intent)
    }
}
