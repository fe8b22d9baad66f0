/*
 * Requests logout by building an intent with a logout action, attaching the fragment's account and
 * handing it to EvernoteService.submitWork.
 */
package com.obnevio.verse.main

import android.content.Intent
import com.evernote.client.AccountIntentUtil
import com.evernote.client.EvernoteService
import com.obnevio.login.AppGlobals

internal class LogoutAction(val fragment: AccountFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent()
        intent.action = "com.obnevio.action.LOG_OUT"
        AppGlobals.accountManager
        val current = fragment.account
        AccountIntentUtil.putAccountExtra(intent, current)
        EvernoteService.submitWork(intent)
    }
}
