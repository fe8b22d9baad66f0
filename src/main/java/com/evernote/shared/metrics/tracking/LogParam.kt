package com.evernote.shared.metrics.tracking

/** Keys of the parameters sent with a tracking event. */
enum class LogParam {
    NOTE_ID,
    USER_ID
}
