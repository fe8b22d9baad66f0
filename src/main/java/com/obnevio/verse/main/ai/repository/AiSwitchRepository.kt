/*
 * Turns two RxJava AI-switch calls into suspending functions: one reads the account's switch state
 * from the server, the other sends the user's chosen state. Both pass the account's auth token
 * (empty when absent) and user-agent string, subscribe and deliver on the IO scheduler, log each
 * result at INFO, and map request errors to null or false instead of throwing.
 */
package com.obnevio.verse.main.ai.repository

import android.util.Log
import com.obnevio.login.AppGlobals
import com.obnevio.verse.main.ai.http.AiSwitchApi
import com.obnevio.verse.main.ai.model.AiSwitchGetRequest
import com.obnevio.verse.main.ai.model.AiSwitchSyncRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import io.reactivex.schedulers.Schedulers
import network.UserAgentInterceptor
import logging.Logger
import kotlin.coroutines.resume

class AiSwitchRepository(
    private val aiApiService: AiSwitchApi,
) {

    /**
     * 询问服务端用户的AI开关是否开启
     */
    suspend fun getAiSwitchStatus(): Boolean? = suspendCancellableCoroutine { continuation ->
        val token = AppGlobals.accountManager.currentAccount.info().authToken ?: ""
        aiApiService.getAiSwitch(
            token,
            UserAgentInterceptor.getUserAgentString(),
            AiSwitchGetRequest(3)
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
            if (Logger.isLoggable(Log.INFO, null)) {
                Logger.log(Log.INFO, "Mobile_Bind: requestGetAiSwitchStatus $it", null)
            }
            // Only the exact strings "true" and "false" become booleans; other text such as
            // "TRUE", a missing data or switchOn field, or a null response gives null.
            val switchOn = it?.data?.switchOn?.run {
                when {
                    this == "true" -> true
                    this == "false" -> false
                    else -> null
                }
            }
            // Guards against resuming a continuation that was already cancelled when the callback
            // arrives late.
            if (continuation.isActive) {
                continuation.resume(switchOn)
            }
        }, {
            if (Logger.isLoggable(Log.INFO, null)) {
                Logger.log(Log.INFO, "Mobile_Bind: requestGetAiSwitchStatus error $it", null)
            }
            if (continuation.isActive) {
                continuation.resume(null)
            }
        })
    }

    /**
     * 将用户设置的AI开关状态同步到服务端
     */
    suspend fun syncAiSwitchStatus(aiSwitchStatus: String): Boolean = suspendCancellableCoroutine { continuation ->
        val token = AppGlobals.accountManager.currentAccount.info().authToken ?: ""
        aiApiService.syncAiSwitch(
            token,
            UserAgentInterceptor.getUserAgentString(),
            AiSwitchSyncRequest(3, aiSwitchStatus)
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
            if (Logger.isLoggable(Log.INFO, null)) {
                Logger.log(Log.INFO, "Mobile_Bind: requestSyncAiSwitchStatus $it", null)
            }
            if (continuation.isActive) {
                // True only when the response status reports success; a null response or status
                // counts as false.
                continuation.resume(it?.status?.isSuccess() ?: false)
            }
        }, {
            if (Logger.isLoggable(Log.INFO, null)) {
                Logger.log(Log.INFO, "Mobile_Bind: requestSyncAiSwitchStatus error $it", null)
            }
            if (continuation.isActive) {
                // Request errors also yield false, the same result as a rejected sync.
                continuation.resume(false)
            }
        })
    }

}
