/*
 * Creates a new task home fragment each time it is invoked.
 */
package com.evernote.task.ui.activity

import com.evernote.task.ui.fragment.TaskHomeFragment

internal object TaskHomeFragmentFactory : Function0<TaskHomeFragment> {
  override fun invoke(): TaskHomeFragment {
    return TaskHomeFragment()
  }
}
