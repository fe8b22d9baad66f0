package com.evernote.messaging.notesoverview.filter

/** What the filter screen tells its view model. */
sealed class SharedWithMeFilterUiEvent {
    object ViewAllClicked : SharedWithMeFilterUiEvent()
}
