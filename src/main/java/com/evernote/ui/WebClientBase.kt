package com.evernote.ui

import android.webkit.WebViewClient

/** The app's web pages open their links in the same web view. */
open class WebClientBase : WebViewClient()
