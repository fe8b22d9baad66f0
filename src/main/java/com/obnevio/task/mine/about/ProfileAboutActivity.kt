/*
 * Hosts ProfileAboutFragment as this activity's only fragment and reports the activity as
 * PIN-lockable.
 */
package com.obnevio.task.mine.about

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity

class ProfileAboutActivity : EvernoteFragmentActivity() {
    override fun createFragment(): EvernoteFragment {
        return ProfileAboutFragment()
    }

    override fun isPinLockable(): Boolean = true
}
