/*
 * Handles taps on account page items by type: 0 acts like the back button, 1 opens account
 * settings, and any other value opens the support web page.
 */
package com.obnevio.verse.settings.view.activity

import android.content.Intent
import android.view.View
import com.obnevio.verse.R

class AccountItemClickListener(private val activity: AccountActivity, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                activity.startActivity(Intent(this.activity, AccountSettingActivity::class.java))
            }
            else -> {
                // The localized support title is handed to openWebPage along with the fixed help
                // URL.
                val title = activity.getString(R.string.account_support)
                activity.openWebPage("https://help.example/verse/share/m_ePg952QsOvSml86ODuzQ/L7lfd0vdRNaWUupUYj68pw/?fromNote=L7lfd0vdRNaWUupUYj68pw&flatten=false", title)
            }
        }
    }

}
