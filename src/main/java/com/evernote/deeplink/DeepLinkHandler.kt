package com.evernote.deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.evernote.client.Account
import com.evernote.shared.base.core.logging.Logger2

/**
 * Opens a link tapped in one of the app's own web pages: the app's links (any scheme but http/https)
 * in the app itself, web pages in the browser.
 */
object DeepLinkHandler {

    /** True once a screen was started for [url]; [source] says where the link was tapped, for the log. */
    @JvmStatic
    fun handle(activity: Activity, url: String?, account: Account, source: DeepLinkUtil.Source, log: Logger2): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        log.debug("handle - source = $source; url = $url", null)
        val intent = DeepLinkUtil.createIntent(account, activity, url) ?: Intent(Intent.ACTION_VIEW, Uri.parse(url))
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            log.error("handle - nothing opens $url", e)
            false
        }
    }
}
