/*
 * Shows a future's outcome as a toast: on success, the status message of the result cast to
 * GetUserImagesResponse; on failure, the throwable's message.
 */
package com.obnevio.verse.test

import com.evernote.util.ToastUtils
import com.google.common.util.concurrent.FutureCallback
import com.obnevio.microservice.verse.meta.GetUserImagesResponse

class ToastFutureCallback : FutureCallback<Any> {
    override fun onSuccess(result: Any?) {
        val svrRsp = result as GetUserImagesResponse?

        ToastUtils.b(1, "response " + svrRsp?.status?.message)
    }

    override fun onFailure(t: Throwable) {
        ToastUtils.b(1, "response error " + t.message)
    }
}
