package com.evernote.messaging.notesoverview.filter

import com.evernote.messaging.notesoverview.NotesOverviewItem
import io.reactivex.functions.Function

// Keeps at most three senders and flags whether more are available.
object TruncatedListMapper : Function<List<NotesOverviewItem>, SharedWithMeFilterState> {
    override fun apply(users: List<NotesOverviewItem>): SharedWithMeFilterState {
        // Example: 5 senders give the first 3 and hasMore = true; exactly 3 give all 3 and false.
        val hasMore = users.size > 3
        return SharedWithMeFilterState(
                if (hasMore) users.subList(0, 3) else users,
                hasMore
        )
    }
}
