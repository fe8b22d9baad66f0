package com.evernote.android.account

import com.evernote.client.AccountManager
import com.obnevio.login.AppGlobals

/** The account component: hands out the app's account manager. */
class FileSharingAppAdapter {
    fun accountManager(): AccountManager = AppGlobals.accountManager
}
