/*
 * Turns each view-all click into the ViewAllClicked event that the view model handles.
 */
package com.evernote.messaging.notesoverview.filter

import io.reactivex.functions.Function

object ViewAllClickMapper : Function<kotlin.Unit, SharedWithMeFilterUiEvent> {
    override fun apply(v: kotlin.Unit): SharedWithMeFilterUiEvent = SharedWithMeFilterUiEvent.ViewAllClicked
}
