/*
 * Callers test a URL with canHandle before passing it to createIntent, which sends the whole URL
 * as the intent's data to FocusActivity with the account attached.
 */
package com.evernote.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.task.tomato.focus.FocusActivity

/** Links in the app's own scheme (`obnevio://...`), handled by the main screen. */
object SchemeLinkHelper {

    private const val SCHEME = "obnevio://"

    @JvmStatic
    fun canHandle(url: String?): Boolean = url != null && url.startsWith(SCHEME)

    @JvmStatic
    fun createIntent(account: Account?, context: Context, url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url), context, FocusActivity::class.java)
        return AppGlobals.accountManager().putAccount(intent, account)
    }
}
