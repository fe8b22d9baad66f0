package com.evernote.ui.sharing

/** Whether the app was last opened from a notice in the notification bar. */
object FileSharingAppAdapter {
    @JvmField
    var openedFromNotification = false
}
