package com.evernote.tasks.util

import com.obnevio.login.AppGlobals

/** The signed-in account, as the task screens name it. */
object AccountUtil {
    @JvmStatic
    val currentAccountIid: Int
        get() = AppGlobals.accountManager().account.userId
}
