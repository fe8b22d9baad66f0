/*
 * Produces a new task profile fragment each time this function object is invoked.
 */
package com.evernote.task.ui.activity

import com.obnevio.task.mine.TaskProfileFragment

internal object TaskProfileFragmentFactory : Function0<TaskProfileFragment> {
    override fun invoke(): TaskProfileFragment {
        return TaskProfileFragment()
    }

}
