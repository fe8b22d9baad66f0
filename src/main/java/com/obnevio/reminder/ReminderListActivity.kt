/*
 * Hosts a ReminderListFragment in the reminder layout. The fragment gets the result of putAccount
 * on the launch intent's extras and this activity's account as its arguments.
 */
package com.obnevio.reminder

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

class ReminderListActivity : EvernoteFragmentActivity() {

    override fun isPinLockable(): Boolean {
        return true
    }

    public override fun createFragment(): EvernoteFragment {
        val accountManager = AppGlobals.accountManager()
        val args = accountManager.putAccount(intent?.extras, account)
        return ReminderListFragment().apply {
            // When putAccount returns null, the fragment is left without arguments.
            args?.let {
                arguments = it
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.redesign_activity_reminder

}
