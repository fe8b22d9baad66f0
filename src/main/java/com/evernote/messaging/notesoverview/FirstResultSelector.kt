/*
 * Casts each incoming value to ViewState and emits its firstResult; a non-ViewState input throws
 * ClassCastException.
 */
package com.evernote.messaging.notesoverview

import io.reactivex.functions.Function

object FirstResultSelector : Function<Any, Any> {
    override fun apply(t: Any): Any = (t as ViewState).let { viewState ->
        viewState.firstResult
    }
}
