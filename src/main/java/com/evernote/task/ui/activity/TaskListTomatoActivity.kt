/*
 * Hosts the tomato task list fragment in an activity that opts into the PIN lock.
 */
package com.evernote.task.ui.activity

import com.evernote.task.ui.fragment.tasklistfragments.TaskListTomatoFragment
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity

class TaskListTomatoActivity : EvernoteFragmentActivity() {

    override fun isPinLockable() = true

    /**
     * Returns a new fragment instance on each call.
     */
    override fun createFragment(): EvernoteFragment? {
        return TaskListTomatoFragment()
    }

}
