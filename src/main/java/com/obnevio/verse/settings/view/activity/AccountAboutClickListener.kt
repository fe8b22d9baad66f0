/*
 * Opens one of two settings screens from the account page: a type of 0 starts the account settings
 * activity, and any other value starts the about screen.
 */
package com.obnevio.verse.settings.view.activity

import android.content.Intent
import android.view.View

class AccountAboutClickListener(private val activity: AccountActivity, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.startActivity(Intent(this.activity, AccountSettingActivity::class.java))
            }
            else -> {
                activity.startActivity(Intent(this.activity, AboutVerseActivity::class.java))

            }
        }
    }

}
