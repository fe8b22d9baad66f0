/*
 * Requests a session key for the current space twice through the data-layer command. The first
 * request suspends for its response, which is logged and shown as a toast; the second passes
 * SessionKeyLogCallback instead. When no current space is set, it returns before any request.
 */
package com.obnevio.verse.test

import android.util.Log
import com.evernote.util.ToastUtils
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder

suspend fun dataLayerTestCoroutine(fragment: Fragment1){
    val spaceGuid = VerseSpaceInfoHolder.getCurrentSpaceGuidState().value ?: return
    // The same space GUID fills both id fields.
    val rsp = fragment.dataLayerCommand.getSessionKeyRsp(
        SessionKeyParameterAsyncReq(
            SessionKeyParameterAsyncReq.SessionKeyReq(
                spaceGuid,
                spaceGuid,
                SessionKeyParameterAsyncReq.SessionType.RESOURCE_ALTER,
                false
            )
        )
    )

    Log.d("~~~", "fetchSessionKeyResponse(dynamic suspend callback): $rsp")
    ToastUtils.b(1, "response $rsp")

    // The return value is ignored here; any outcome is seen only if the data layer invokes the
    // callback.
    fragment.dataLayerCommand.getSessionKeyRsp(
        SessionKeyParameterAsyncReq(
            SessionKeyParameterAsyncReq.SessionKeyReq(
                spaceGuid,
                spaceGuid,
                SessionKeyParameterAsyncReq.SessionType.RESOURCE_ALTER,
                false
            )
        ), SessionKeyLogCallback
    )
}
