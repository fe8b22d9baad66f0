/*
 * Routes account page taps by type: 0 starts the account settings screen, and any other value asks
 * the activity to show its privacy policy dialog.
 */
package com.obnevio.verse.settings.view.activity

import android.content.Intent
import android.view.View

class AccountNavClickListener(
    private val activity: AccountActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.startActivity(Intent(this.activity, AccountSettingActivity::class.java))
            }
            else -> {
                activity.showPrivacyPolicyDialog()
            }
        }
    }
}
