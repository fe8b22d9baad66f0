package com.obnevio.login

import android.app.Application
import android.content.Context
import com.evernote.client.AccountManager

/** The sign-in component's entry points: the application, its context and the account manager. */
object LoginComponent {
    @JvmStatic
    fun instance(): LoginComponent = this

    @JvmStatic
    fun application(): Application = AppGlobals.application

    @JvmStatic
    fun context(): Context = AppGlobals.appContext

    fun accountManager(): AccountManager = AppGlobals.accountManager
}
