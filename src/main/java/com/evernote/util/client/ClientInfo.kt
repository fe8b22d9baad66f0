package com.evernote.util.client

import android.os.Build
import com.obnevio.login.AppGlobals

/** How this client names itself to the servers: platform, system version and app version. */
object ClientInfo {
    @JvmStatic
    fun get(): String = "android/${Build.VERSION.SDK_INT}/${AppGlobals.appInfo.versionName}"
}
