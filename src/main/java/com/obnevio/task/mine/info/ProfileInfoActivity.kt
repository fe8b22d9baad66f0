/*
 * Hosts ProfileInfoFragment as this activity's only fragment and reports the activity as
 * PIN-lockable.
 */
package com.obnevio.task.mine.info

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity

class ProfileInfoActivity : EvernoteFragmentActivity() {
    override fun createFragment(): EvernoteFragment {
        return ProfileInfoFragment()
    }

    override fun isPinLockable(): Boolean = true
}
