package com.evernote.launch

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evernote.client.Account
import com.evernote.ui.helper.URIBrokerActivity
import com.obnevio.login.AppGlobals

/** Sends the app's own links (anything but a web page) to the screen that opens them. */
object DeepLinkRouter {

    @JvmStatic
    fun canHandle(link: String?): Boolean {
        val scheme = Uri.parse(link ?: return false).scheme ?: return false
        return scheme != "http" && scheme != "https"
    }

    /** The intent that opens [link] in the app for [account]. */
    @JvmStatic
    fun createIntent(account: Account, context: Context, link: String?): Intent? =
        AppGlobals.accountManager.putAccountInIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(link), context, URIBrokerActivity::class.java), account)
}
