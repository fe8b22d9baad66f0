/*
 * Implements ISharedDataInterface on top of BaseConnectionService and forwards each session-key
 * request to the data layer. Both methods follow the same steps: a null request returns null with
 * no call, and otherwise the request is wrapped and the key is read from the response.
 */
package com.obnevio.verse.ipc.host

import androidx.compose.runtime.internal.StabilityInferred
import com.softtanck.ramessageservice.BaseConnectionService
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.ipc.ISharedDataInterface
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

/**
 * 主进程对外提供数据服务，其他进程通过它获取数据
 */
@StabilityInferred(parameters = 0)
class SharedDataService : BaseConnectionService(false), ISharedDataInterface {
    /**
     * Koin resolves this lazily on first use.
     */
    private val dataLayerCommandInterface: IDataLayerCommandInterface by inject()


    @Throws(InterruptedException::class)
    override //主进程阻塞获取session
    fun getSessionKey(sessionKeyReq: SessionKeyParameterAsyncReq.SessionKeyReq?): String? {
        if (sessionKeyReq == null) {
            return null
        }
        // Blocks the calling thread until the data layer responds. Unlike JSSessionKeyConverter, a
        // missing key comes back as null, not as an empty string.
        return runBlocking {
            val req = SessionKeyParameterAsyncReq(sessionKeyReq)
            dataLayerCommandInterface.getSessionKeyRsp(req)?.result?.content?.sessionKey
        }
    }

    /**
     * Suspends instead of blocking, so callers must be in a coroutine.
     */
    override suspend fun getSessionKeySuspendable(sessionKeyReq: SessionKeyParameterAsyncReq.SessionKeyReq?): String?{
        if (sessionKeyReq == null) {
            return null
        }
        return dataLayerCommandInterface.getSessionKeyRsp(
            SessionKeyParameterAsyncReq(
                sessionKeyReq
            )
        )?.result?.content?.sessionKey
    }
}
