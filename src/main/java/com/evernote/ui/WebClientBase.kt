package com.evernote.ui

import android.webkit.WebViewClient
import com.evernote.shared.base.core.logging.Logger2

/** The app's web pages open their links in the same web view. */
open class WebClientBase : WebViewClient() {
    companion object {
        /** The log the web clients of the app's pages write to. */
        @JvmField
        val LOGGER = Logger2(WebClientBase::class.java.simpleName, null)
    }
}
