package com.evernote.web

import android.net.Uri

object WebUtil {
    /** Web pages (http and https links) open in the app's web view. */
    @JvmStatic
    fun shouldOpenInWebView(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme } ?: return false
        return scheme == "http" || scheme == "https"
    }
}
