/*
 * Returns a new clock-in fragment on every call, usable as a function.
 */
package com.evernote.task.ui.activity

import com.obnevio.task.clockin.ClockInFragment

internal object ClockInFragmentFactory : Function0<ClockInFragment> {
    override fun invoke(): ClockInFragment {
        return ClockInFragment()
    }
}
