/*
 * Sealed, so a view model can handle every case in an exhaustive when: ReverseOrderResult,
 * FilterResult, SortResult and ItemClicked carry one value each, while ClearFilter and Refresh
 * carry none.
 */
package com.evernote.messaging.notesoverview

import com.evernote.messaging.notesoverview.filter.SharedWithMeFilterFragment

/** What the shared-with-me screen tells its view model. */
sealed class UiEvent {
    data class ReverseOrderResult(val reverse: Boolean) : UiEvent()

    data class FilterResult(val filter: SharedWithMeFilterFragment.ShareFilterItem) : UiEvent()

    data class SortResult(val order: MessageAttachmentGroupOrder) : UiEvent()

    data class ItemClicked(val item: Any) : UiEvent()

    object ClearFilter : UiEvent()

    object Refresh : UiEvent()
}
