/*
 * Passes a share's link and title, each empty when null, to ShareUtils for the chosen channel
 * through one shared instance.
 */
package com.obnevio.share.core

import android.app.Activity
import com.evernote.share.channel.ShareChannel
import com.evernote.share.model.ShareInfo
import share.ShareUtils

/** Sends a prepared share (title and link) to the chosen channel. */
class ShareData private constructor() {
    fun share(activity: Activity, channel: ShareChannel, shareInfo: ShareInfo) {
        val title = shareInfo.title.orEmpty()
        // The title is passed in two argument positions, with true between them.
        ShareUtils.share(activity, channel, shareInfo.targetUrl.orEmpty(), title, true, title)
    }

    companion object {
        private val INSTANCE = ShareData()

        @JvmStatic
        fun getInstance(): ShareData = INSTANCE
    }
}
