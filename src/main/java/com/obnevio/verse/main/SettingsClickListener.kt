/*
 * Action 0 opens account settings; any other value shows a logout dialog whose dismiss callback
 * performs the logout.
 */
package com.obnevio.verse.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import com.obnevio.verse.settings.view.dialog.VerseDialog

class SettingsClickListener(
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
                val childFragmentManager = fragment.childFragmentManager
                val content = fragment.getString(R.string.verse_logout_dialog_content)
                val logoutAction = LogoutAction(fragment)
                // Title and content go into the arguments bundle, set before show so the dialog
                // has them when it is created.
                val bundle = Bundle()
                bundle.putString("title", "")
                bundle.putString("content", content)
                val dialog = VerseDialog()
                dialog.arguments = bundle
                // LogoutAction is the dismiss callback, so the logout request is tied to the
                // dialog closing.
                dialog.setDismissCallback(logoutAction)
                dialog.show(childFragmentManager, "javaClass")
            }
        }
    }
}
