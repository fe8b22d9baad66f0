/*
 * Fetches the AI switch status, stores it as "on" or "off" under "ai_settings" and passes it to
 * AiEntryHelper as the disclaimer flag.
 */
package com.obnevio.verse.main.ai.utils

import com.obnevio.login.AppGlobals
import com.obnevio.utils.SharedPrefsUtils
import com.obnevio.verse.main.ai.AiEntryHelper
import logging.Logger

internal object FetchAiSwitchStatusCoroutine {
    suspend fun run() {
        // Any exception is dropped without logging.
        kotlin.runCatching {
            val aiSwitchStatus = AiDirectoryHolder.repositoryValue.getAiSwitchStatus()
            Logger.d("get aiSwitchStatus apollo configs: $aiSwitchStatus")
            // A null status leaves both the stored value and the flag unchanged.
            if (aiSwitchStatus != null) {
                SharedPrefsUtils.writeString(AppGlobals.appContext, "ai_settings", if (aiSwitchStatus) "on" else "off")
                AiEntryHelper.setDisclaimerAgreed(aiSwitchStatus)
            }
        }
    }
}
