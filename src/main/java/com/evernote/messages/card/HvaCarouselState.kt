package com.evernote.messages.card

import com.evernote.messages.Card

/** What the carousel page is to do: [action] on [card] at [position]. */
data class HvaCarouselState(val action: Action, val card: Card.CardId, val position: Int) {

    /** In the order of the page's click codes: card action, close, next. */
    enum class Action { OPEN, CLOSE, NEXT }
}

/** A click on a carousel page. */
sealed class SocialSearchError(val card: Card.CardId, val position: Int) {
    class Open(card: Card.CardId, position: Int) : SocialSearchError(card, position)
    class Close(card: Card.CardId, position: Int) : SocialSearchError(card, position)
    class Next(card: Card.CardId, position: Int) : SocialSearchError(card, position)
}

/** The carousel page as its presenter sees it. */
interface Participant {
    fun onCardDisplayed()
}
