package common.ui.tracking.page.auto

import com.evernote.client.tracker.EventTracker2
import com.evernote.ui.EvernoteFragment

/** Counts a screen as seen when its view is made. */
object PageTracker {
    @JvmStatic
    fun track(fragment: EvernoteFragment) {
        EventTracker2.trackScreen(fragment.trackingName ?: fragment.javaClass.simpleName)
    }
}
