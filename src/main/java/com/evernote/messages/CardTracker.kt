package com.evernote.messages

import com.evernote.client.tracker.EventTracker2

/** Reports the message cards a screen showed. */
object CardTracker {

    /** A card that can be reported, by its tracking name. */
    interface Card {
        fun getTrackingName(): String
    }

    @JvmStatic
    fun track(card: Card) {
        EventTracker2.trackEvent("message_card", "shown", card.getTrackingName(), 0L)
    }
}
