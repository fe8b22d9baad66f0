/*
 * Handles account page taps by type: 0 starts account settings, and any other value shows a
 * VerseDialog asking the user to confirm logout. The dialog gets its text through a Bundle, and a
 * LogOutAction built from the activity is registered as its dismiss callback.
 */
package com.obnevio.verse.settings.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.dialog.VerseDialog

class AccountLogoutClickListener(
    private val activity: AccountActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.startActivity(Intent(this.activity, AccountSettingActivity::class.java))
            }
            else -> {
                val fragmentManager = activity.supportFragmentManager
                val content = activity.getString(R.string.verse_logout_dialog_content)
                val logOutAction = LogOutAction(activity)
                val bundle = Bundle()
                // The title is left empty, so the logout prompt text is the only message given to
                // the dialog.
                bundle.putString("title", "")
                bundle.putString("content", content)
                val dialog = VerseDialog()
                dialog.arguments = bundle
                dialog.setDismissCallback(logOutAction)
                dialog.show(fragmentManager, activity::javaClass.name)
            }
        }
    }
}
