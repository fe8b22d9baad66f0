/*
 * Hosts the profile settings screen as a PIN-lockable activity that shows ProfileSettingsFragment.
 */
package com.obnevio.task.mine.setting

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity

class ProfileSettingsActivity : EvernoteFragmentActivity(){
    override fun isPinLockable(): Boolean = true

    override fun createFragment(): EvernoteFragment = ProfileSettingsFragment()

}
