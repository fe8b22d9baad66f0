package com.evernote.messaging.notesoverview

import io.reactivex.functions.BiFunction

/**
 * Takes Any so it fits untyped streams; the second argument must be a MessageAttachmentGroupOrder.
 */
class ReverseFlagMapper : BiFunction<Any, Any, UiEvent> {
    // The trigger value is ignored; the result flips the current order's reverse flag.
    override fun apply(trigger: Any, order: Any): UiEvent = (order as MessageAttachmentGroupOrder).let { (_, reverse) ->
        UiEvent.ReverseOrderResult(!reverse)
    }
}
