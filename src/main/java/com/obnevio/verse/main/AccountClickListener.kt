/*
 * Routes taps on the account screen to one of two activities, chosen by the action code fixed at
 * construction.
 */
package com.obnevio.verse.main

import android.content.Intent
import android.view.View
import com.obnevio.verse.settings.view.activity.AboutVerseActivity
import com.obnevio.verse.settings.view.activity.AccountSettingActivity

class AccountClickListener(
    private val fragment: AccountFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Action 0 opens account settings; every other value, negatives included, falls through to
        // the about screen.
        when (action) {
            0 -> {
                fragment.startActivity(Intent(fragment.activity, AccountSettingActivity::class.java))
            }
            else -> {
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        AboutVerseActivity::class.java
                    )
                )
            }
        }
    }
}
