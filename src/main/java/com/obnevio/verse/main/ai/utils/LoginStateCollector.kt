/*
 * Handles each account emission: a non-null account starts the directory setup on the IO
 * dispatcher and, when the account manager also reports a login, the switch-status fetch on the
 * main dispatcher; null only logs.
 */
package com.obnevio.verse.main.ai.utils

import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger

internal val LoginStateCollector = object : FlowCollector<Account?> {
    override suspend fun emit(value: Account?) {
        if (value != null) {
            Logger.d("onLogin -> trying fetch ai switch status")
            // Launched, not awaited, so emit returns at once.
            GlobalScope.launch(Dispatchers.IO) {
                SetupWithApolloConfigCoroutine.run()
            }
            if (AppGlobals.accountManager.isLoggedIn()) {
                GlobalScope.launch(Dispatchers.Main) {
                    FetchAiSwitchStatusCoroutine.run()
                }
            }
        } else {
            Logger.w("onLogout")
        }
    }
}
