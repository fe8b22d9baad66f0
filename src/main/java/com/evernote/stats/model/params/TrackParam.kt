package com.evernote.stats.model.params

/**
 * Keys of the parameters sent with an analytics event.
 */
enum class TrackParam {
    USER_ID
}
