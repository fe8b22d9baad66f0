package com.evernote.messaging.notesoverview.filter

import com.evernote.messaging.notesoverview.NotesOverviewItem

/** The senders the filter screen lists, and whether "view all" is offered for more. */
data class SharedWithMeFilterState(val sharedByUsers: List<NotesOverviewItem>, val showViewAllButton: Boolean) {
    companion object {
        @JvmStatic
        fun default(): SharedWithMeFilterState = SharedWithMeFilterState(emptyList(), false)
    }
}
