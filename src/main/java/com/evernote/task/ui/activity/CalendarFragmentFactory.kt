/*
 * Builds a fresh calendar container fragment each time it is invoked as a function.
 */
package com.evernote.task.ui.activity

import com.obnevio.task.calendar.CalendarContainerFragment

internal object CalendarFragmentFactory: Function0<CalendarContainerFragment> {
    override fun invoke(): CalendarContainerFragment {
        return CalendarContainerFragment()
    }

}
