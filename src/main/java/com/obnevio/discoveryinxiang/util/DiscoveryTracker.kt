package com.obnevio.discoveryinxiang.util

import com.evernote.client.tracker.EvernoteTracker

/**
 * Events of the discovery (public notes) screens, sent under the "discovery" category; the share
 * source set by the screen that opened a share goes along with share events.
 */
object DiscoveryTracker {
    @JvmField
    val instance: DiscoveryTracker = this

    var shareSource: String? = null

    private val trackedOnce = HashSet<String>()

    fun track(action: String, label: String?, operation: String?, extra: String?) =
        send(action, label, operation, extra, false)

    private fun send(action: String, label: String?, operation: String?, extra: String?, withSource: Boolean) {
        val params = HashMap<String, String>()
        operation?.let { params["operation"] = it }
        extra?.let { params["extra"] = it }
        if (withSource) shareSource?.let { params["share_source"] = it }
        EvernoteTracker.trackEventWithParams("discovery", action, label ?: "", params)
    }

    fun trackEvent(action: String, label: String? = null) = track(action, label, null, null)

    fun trackUserAction(action: String, label: String?, userId: String?) = track(action, label, null, userId)

    fun trackUserEvent(action: String, label: String?, userId: String?) = trackUserAction(action, label, userId)

    fun trackShareEvent(action: String, pageName: String?, channel: String?, withOwnWords: Boolean) =
        send(action, pageName, channel, if (withOwnWords) "own_words" else null, true)

    /** A share from [source]; the source is kept for the share events that follow. */
    fun trackShare(source: String?) {
        shareSource = source
        send("share", source, null, null, true)
    }

    /** Sends [action] only the first time in this process. */
    fun trackOnce(action: String) {
        if (trackedOnce.add(action)) {
            track(action, null, null, null)
        }
    }
}
