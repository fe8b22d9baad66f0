/*
 * Hosts the task profile screen as its single fragment and enables the PIN lock for it.
 */
package com.obnevio.task.mine

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity

class MineActivity: EvernoteFragmentActivity() {
    override fun isPinLockable() = true
    override fun createFragment(): EvernoteFragment = TaskProfileFragment()
}
