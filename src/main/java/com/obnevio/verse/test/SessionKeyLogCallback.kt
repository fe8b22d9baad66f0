/*
 * Logs each parameter it receives after casting it to SessionKeyParameterAsyncRsp; a null passes
 * through the nullable cast, but any other subtype throws ClassCastException.
 */
package com.obnevio.verse.test

import android.util.Log
import com.obnevio.verse.datalayer.model.ParameterCallback
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.rsp.SessionKeyParameterAsyncRsp

internal object SessionKeyLogCallback : ParameterCallback<CommonDataLayerParameter> {
    override fun accept(parameter: CommonDataLayerParameter?) {
        Log.d("~~~", "fetchSessionKeyResponse(dynamic callback): ${parameter as SessionKeyParameterAsyncRsp?}")
    }
}
