/*
 * Hosts the dark mode settings screen as a PIN-lockable activity that shows DarkModelFragment.
 */
package com.obnevio.task.mine.setting

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity

class DarkModelActivity : EvernoteFragmentActivity() {

    override fun isPinLockable(): Boolean = true

    override fun createFragment(): EvernoteFragment = DarkModelFragment()
}
