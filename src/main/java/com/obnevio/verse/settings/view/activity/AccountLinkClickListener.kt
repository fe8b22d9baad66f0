/*
 * Handles two account page links by type: 0 opens a fixed intro URL through AiEntryHelper, and any
 * other value starts the dark mode settings screen.
 */
package com.obnevio.verse.settings.view.activity

import android.content.Intent
import android.view.View
import com.obnevio.verse.main.ai.AiEntryHelper

class AccountLinkClickListener(private val activity: AccountActivity, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                AiEntryHelper.openUrl(activity,"https://intro.example/b/nhoCT")
            }
            else -> {
                activity.startActivity(Intent(this.activity,DarkModeSettingActivity::class.java))
            }
        }
    }

}
