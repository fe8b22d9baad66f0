/*
 * Decides whether cached directory content can be reused or must be downloaded. It parses the
 * remote config string and reads the cached copy written by downloadRemoteConfig. It republishes
 * the cache only when both its version and its prod/stage environment match, and otherwise
 * downloads. Any exception, including a JSON parse error or one thrown by the download, is logged
 * by onFailure rather than thrown.
 */
package com.obnevio.verse.main.ai.utils

import app.config.ConfigManager
import com.obnevio.login.AppGlobals
import com.obnevio.utils.SharedPrefsUtils
import com.obnevio.verse.main.ai.model.AIDirectoryData
import logging.Logger

internal object SetupWithApolloConfigCoroutine {
    suspend fun run() {
        kotlin.runCatching {
            val aiAssistantConfigString: String =
                ConfigManager.getInstance().getValue("", "obnevio_ai_assistant")
            // An empty config publishes nothing, so the directory stays null unless it was filled
            // earlier.
            if (aiAssistantConfigString.isNotEmpty()) {
                val aiAssistantConfigBean = AiDirectoryHolder.gsonValue.fromJson(
                    aiAssistantConfigString, AiAssistantApolloConfig::class.java
                )
                val obnevio_ai_assistant =
                    SharedPrefsUtils.readString(
                        AppGlobals.appContext, "obnevio_ai_assistant"
                    )
                if (!obnevio_ai_assistant.isNullOrEmpty()) {
                    val localAiAssistantApolloConfig = AiDirectoryHolder.gsonValue.fromJson(
                        obnevio_ai_assistant, LocalAiAssistantApolloConfig::class.java
                    )
                    Logger.d("localAiAssistantApolloConfig: $localAiAssistantApolloConfig vs $aiAssistantConfigBean")
                    // Example: a cache with version 3 and env "stage" is reused by a stage build
                    // whose remote version is 3, but a production build with the same version
                    // downloads again because the env differs.
                    if (localAiAssistantApolloConfig.version == aiAssistantConfigBean.phone.version &&
                        localAiAssistantApolloConfig.env ==
                        (if (AppGlobals.featureUtil.isProduction()) "prod" else "stage")
                    ) {
                        Logger.d("localAiAssistantApolloConfig.version == aiAssistantConfigBean.phone.version")
                        // The cache path needs no network.
                        AiDirectoryHolder.directoryDataState.value =
                            AiDirectoryHolder.gsonValue.fromJson(
                                localAiAssistantApolloConfig.content, AIDirectoryData::class.java
                            )
                    } else {
                        Logger.d("localAiAssistantApolloConfig.version != aiAssistantConfigBean.phone.version or env changed")
                        AiDirectoryHolder.downloadRemoteConfig(aiAssistantConfigBean)
                    }
                } else {
                    Logger.d("localAiAssistantConfigString is empty")
                    AiDirectoryHolder.downloadRemoteConfig(aiAssistantConfigBean)
                }
            } else {
                Logger.w("setupWithApolloConfig failed: aiAssistantConfig is empty")
            }
        }.onFailure {
            Logger.e(it) { "setupWithApolloConfig failed: $it" }
        }
    }
}
