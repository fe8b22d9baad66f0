/*
 * Maps any incoming value, which it ignores, to a filter-result UI event holding the default share
 * filter item.
 */
package com.evernote.messaging.notesoverview

import com.evernote.messaging.notesoverview.filter.SharedWithMeFilterFragment
import io.reactivex.functions.Function

object DefaultFilterMapper : Function<Any, Any> {
    override fun apply(t: Any): Any = t.let {
        UiEvent.FilterResult(SharedWithMeFilterFragment.ShareFilterItem.getDefault())
    }
}
