/*
 * Keeps the parsed AI directory in a state flow and fills it from a remote JSON file. The first
 * access to the object runs its init block, which starts collecting account changes with
 * LoginStateCollector, whose setup step either republishes cached content or calls
 * downloadRemoteConfig. The download picks the production or stage URL, fetches it, caches the
 * body with its version and environment, then publishes the parsed data.
 */
package com.obnevio.verse.main.ai.utils

import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.utils.SharedPrefsUtils
import com.obnevio.verse.main.ai.model.AIDirectoryData
import com.obnevio.verse.main.ai.repository.AiSwitchRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import logging.Logger
import java.io.IOException

object AiDirectoryHolder: KoinComponent {
    private val gson by inject<Gson>()
    private val repository by inject<AiSwitchRepository>()
    val gsonValue: Gson
        get() = gson
    internal val repositoryValue: AiSwitchRepository
        get() = repository
    /**
     * Stays null until cached or downloaded content is parsed; it is internal so the setup
     * coroutine can publish cached data directly.
     */
    internal val directoryDataState = MutableStateFlow<AIDirectoryData?>(null)
    val directoryDataFlow = directoryDataState.asStateFlow()

    init {
        // Runs for the life of the process, and the collector launches the setup and status work
        // itself.
        GlobalScope.launch {
            AppGlobals.getAccountStateFlow().collect(LoginStateCollector)
        }
    }

    fun downloadRemoteConfig(aiAssistantConfig: AiAssistantApolloConfig) {
        val configDownloadUrl = if (AppGlobals.featureUtil.isProduction()) {
            aiAssistantConfig.phone.url.prod
        } else {
            aiAssistantConfig.phone.url.stage
        }
        Logger.d("configDownloadUrl: $configDownloadUrl, version:${aiAssistantConfig.phone.version}")
        Logger.d {
            "configDownloadUrl: $configDownloadUrl"
        }
        // execute blocks the calling thread; in the login path this runs on Dispatchers.IO.
        val newCall = OkHttpClient().newCall(
            Request.Builder().url(configDownloadUrl).build()
        )
        val configJson = try {
            newCall.execute().use {
                if (it.isSuccessful) it.body?.string() else null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Logger.e(e) { "setupWithApolloConfig failed: $e" }
            null
        }
        // A failed request, a non-success status or an empty body all end here and leave the
        // published data unchanged.
        if (!configJson.isNullOrEmpty()) {
            // Cache the content together with its version and environment
            SharedPrefsUtils.writeString(
                AppGlobals.appContext,
                "obnevio_ai_assistant",
                gson.toJson(
                    LocalAiAssistantApolloConfig(
                        version = aiAssistantConfig.phone.version,
                        env = if (AppGlobals.featureUtil.isProduction()) "prod" else "stage",
                        content = configJson
                    )
                )
            )
            directoryDataState.value = gson.fromJson(configJson, AIDirectoryData::class.java)
            Logger.d("download remote config success")
        } else {
            Logger.e("download remote config failed")
        }
    }
}
