package com.obnevio.share.dialog

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import lib.common.http.callback.ResponseCallback
import org.json.JSONObject

/**
 * Answer of the blog-note "exists" check: stops the spinning [loadingView] and shows the homepage
 * entry of the open share dialog as published or not. A failed check only stops the spinner.
 */
class ExistsCallback(private val loadingView: ImageView?) : ResponseCallback {

    override fun onSuccess(code: Int, body: String) {
        val published = isPublished(body)
        Handler(Looper.getMainLooper()).post {
            loadingView?.clearAnimation()
            val dialog = ShareNoteDialog.instance
            if (dialog != null && dialog.isShowing) {
                dialog.updatePublishState(published)
            }
        }
    }

    override fun onFailure(code: Int, body: String) {
        Handler(Looper.getMainLooper()).post { loadingView?.clearAnimation() }
    }

    /** The answer is a bare true/false or an object holding it under "exist". */
    private fun isPublished(body: String?): Boolean {
        val text = body?.trim() ?: return false
        if (!text.startsWith("{")) {
            return text.toBoolean()
        }
        return runCatching { JSONObject(text).optBoolean("exist", false) }.getOrDefault(false)
    }
}
