package com.obnevio.utils

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Both outcomes are dropped: failures are not retried and responses are not read.
 */
class AdTrackingCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {
    }

    /**
     * The response is never closed here.
     */
    override fun onResponse(call: Call, response: Response) {
    }

}
