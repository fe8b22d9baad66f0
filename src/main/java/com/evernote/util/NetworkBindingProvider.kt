package com.evernote.util

import android.content.Context
import com.evernote.ui.helper.DisplayUtils

/**
 * Tells screens bound to the network whether the device is online.
 */
class NetworkBindingProvider(private val context: Context) {
    fun isOnline(): Boolean = !DisplayUtils.isNetworkUnavailable(context)
}
