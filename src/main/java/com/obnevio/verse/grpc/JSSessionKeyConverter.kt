/*
 * Fetches a search-type session key for the identifiers that GuidInfoProvider returns, and blocks
 * the calling thread until the data layer answers. The provider is read first. Then one request
 * goes to the data layer inside runBlocking.
 */
package com.obnevio.verse.grpc

import androidx.annotation.WorkerThread
import shared.helpers.common.text.ErrorLogger
import androidx.compose.runtime.internal.StabilityInferred
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import kotlinx.coroutines.runBlocking
import logging.Logger

@StabilityInferred(parameters = 0)
class JSSessionKeyConverter (private val guidInfoProvider: GuidInfoProvider, private val datalayerInterface: IDataLayerCommandInterface){
    @WorkerThread
    fun getSessionKey(): String {
        val guidInfo = guidInfoProvider.getGuidInfo()
        return runBlocking {
            // The key is asked for the space and item the provider names.
            val sessionKeyParam = SessionKeyParameterAsyncReq.SessionKeyReq(guidInfo.spaceGuid, guidInfo.guid, SessionKeyParameterAsyncReq.SessionType.SEARCH, false)
            val sessionKeyRsp = datalayerInterface.getSessionKeyRsp(SessionKeyParameterAsyncReq(sessionKeyParam))
            // A null response, or a null anywhere along result, content or sessionKey, becomes an
            // empty string, so this method never returns null.
            val sessionKey =  sessionKeyRsp?.result?.content?.sessionKey?: ""
            if (Logger.isLoggable(3, null)) {
                // the key itself is not written to the log
                ErrorLogger.logConcat("JSSessionKeyConverter sessionKey:", if (sessionKey.isEmpty()) "" else "***", 3, null)
            }
            sessionKey
        }
    }
}
