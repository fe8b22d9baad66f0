package com.evernote.ui.cooperation

import base.core.request.error.model.RequestError
import com.evernote.error.ErrorReporter
import ext.cospace.net.callback.ActionCallback

/**
 * Result of emptying the spaces trash: the list is loaded again either way.
 */
internal class SocialSearchError(private val fragment: CooperationSpaceListTrashFragment) : ActionCallback {
    override fun onSuccess() {
        fragment.getHostActivity()?.runOnUiThread { fragment.loadTrashList() }
    }

    override fun onFailure(error: RequestError?) {
        if (error != null) {
            ErrorReporter.handle(error.code)
        }
        fragment.getHostActivity()?.runOnUiThread { fragment.loadTrashList() }
    }
}
