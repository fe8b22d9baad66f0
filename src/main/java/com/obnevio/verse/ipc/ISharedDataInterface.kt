/*
 * Defines how to get a session key, either by blocking the caller or by suspending; either way the
 * result may be null.
 */
package com.obnevio.verse.ipc

import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq

interface ISharedDataInterface {
    @Throws(InterruptedException::class)
    fun getSessionKey(sessionKeyReq: SessionKeyParameterAsyncReq.SessionKeyReq?): String?
    suspend fun getSessionKeySuspendable(sessionKeyReq: SessionKeyParameterAsyncReq.SessionKeyReq?): String?
}
