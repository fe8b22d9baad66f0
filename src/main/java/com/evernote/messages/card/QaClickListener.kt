/*
 * Turns each page click into the matching action and tracks it as a split-test event. It then
 * emits a state with the click's card and position.
 */
package com.evernote.messages.card

import com.evernote.client.tracker.EventTracker2
import io.reactivex.Observable

/** The carousel page's presenter: each click, tracked, becomes the state the page acts on. */
class QaClickListener(private val uiEvents: Observable<SocialSearchError>) {

    fun observeState(): Observable<HvaCarouselState> = uiEvents.map { event ->
        val action = when (event) {
            is SocialSearchError.Open -> HvaCarouselState.Action.OPEN
            is SocialSearchError.Close -> HvaCarouselState.Action.CLOSE
            is SocialSearchError.Next -> HvaCarouselState.Action.NEXT
        }
        // The label is the card's tag plus the action name with a capital first letter; for
        // example, a Close at position 0 gives "CameraClose".
        EventTracker2.trackEvent("split_test_action", "DRDNOTE_29043_HvaCarousel",
            HvaCardCatalog.cardAt(event.position).gaEventTag + action.name.lowercase().replaceFirstChar { it.uppercase() }, 0L)
        HvaCarouselState(action, event.card, event.position)
    }
}
