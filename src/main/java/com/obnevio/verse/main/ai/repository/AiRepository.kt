/*
 * Asks the AI API for the current account's request limit, passing its auth token (empty when
 * absent) and user-agent string, and returns null on failure.
 */
package com.obnevio.verse.main.ai.repository

import com.obnevio.login.AppGlobals
import com.obnevio.verse.main.ai.http.AiSwitchApi
import com.obnevio.verse.main.ai.model.BaseResponseModel
import com.obnevio.verse.main.ai.model.RequestLimit
import network.UserAgentInterceptor
import kotlin.coroutines.cancellation.CancellationException

class AiRepository(
    private val aiApiService: AiSwitchApi,
) {
    suspend fun requestAICounter(): BaseResponseModel<RequestLimit>? {
        return try {
            val token = AppGlobals.accountManager.currentAccount.info().authToken ?: ""
            aiApiService.getRequestLimit(token, UserAgentInterceptor.getUserAgentString(), 19)
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops rather than seeing
            // null.
            throw cancellation
        } catch (exception: Exception) {
            null
        }
    }
}
