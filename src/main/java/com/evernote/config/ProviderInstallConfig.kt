package com.evernote.config

import account.PrefsStore
import com.obnevio.login.AppGlobals

/** Whether the security provider update at launch is turned off. */
object ProviderInstallConfig {

    @JvmStatic
    fun isDisabled(): Boolean = PrefsStore.getFlag(AppGlobals.appContext, "provider_install_disabled")
}
