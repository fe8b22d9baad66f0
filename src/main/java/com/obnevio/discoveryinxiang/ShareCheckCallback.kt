package com.obnevio.discoveryinxiang

import callback.RequestCallback
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper

/** The server's check of a share comment: the progress closes and the screen gets the answer. */
internal class ShareCheckCallback(private val activity: EverHubOwnWordsEditActivity) : RequestCallback {
    override fun onSuccess(response: String) {
        IntentBitmapHelper.bitmapCapture.hideProgress()
        activity.onCheckResponse(response)
    }

    override fun onFailure(code: Int, msg: String) {
        IntentBitmapHelper.bitmapCapture.hideProgress()
        activity.onCheckFailure()
    }
}
