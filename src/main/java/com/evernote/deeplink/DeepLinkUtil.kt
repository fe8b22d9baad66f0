package com.evernote.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evernote.client.Account
import com.evernote.client.AccountIntentUtil
import com.evernote.ui.helper.URIBrokerActivity

/**
 * Links into the app itself: any URL that is not a web page (http/https) is handed to
 * URIBrokerActivity, which knows the app's schemes.
 */
object DeepLinkUtil {

    /** Where a tapped link comes from. */
    enum class Source {
        /** A device maker's partner message. */
        OEM
    }

    /** Whether [url] asks, with a "close" query parameter, that the page showing it close once it is opened. */
    @JvmStatic
    fun containsCloseCommand(url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        return uri.isHierarchical && uri.queryParameterNames.contains("close")
    }

    @JvmStatic
    fun isDeepLink(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme } ?: return false
        return !scheme.equals("http", ignoreCase = true) && !scheme.equals("https", ignoreCase = true)
    }

    @JvmStatic
    fun createIntent(account: Account, context: Context, url: String): Intent? {
        if (!isDeepLink(url)) return null
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(context, URIBrokerActivity::class.java)
        AccountIntentUtil.putAccount(intent, account)
        return intent
    }
}
