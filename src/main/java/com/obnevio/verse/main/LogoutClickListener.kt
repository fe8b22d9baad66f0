/*
 * Routes taps on the account screen: action 0 opens account settings and any other value opens a
 * titled web page for support.
 */
package com.obnevio.verse.main

import android.content.Intent
import android.net.Uri
import android.view.View
import com.evernote.ui.WebActivity
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.activity.AccountSettingActivity

class LogoutClickListener(
    private val fragment: AccountFragment,
    private val action: Int
) : View.OnClickListener
{
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.startActivity(Intent(fragment.activity, AccountSettingActivity::class.java))
            }
            else -> {
                // url holds the support string resource, passed as the third argument after the
                // fixed address below.
                val url = fragment.getString(R.string.account_support)
                fragment.startActivity(
                    WebActivity.newTitledIntent(fragment.activity,
                        Uri.parse("https://support.example/share/help?flatten=false"),
                        url
                        )
                )
            }
        }
    }
}
