package com.obnevio.shortcut

import com.evernote.client.tracker.EvernoteTracker

/** Usage events of the shortcut list. */
object ShortcutTracker {
    fun trackClickShortcutAddNoteLongPress() {
        EvernoteTracker.trackEvent("shortcut", "long_press", "enter_edit")
    }
}
