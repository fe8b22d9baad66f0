/*
 * Maps a result event to its value(), typed as Any.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

object ResultValueExtractor : Function<ThreadItem.ResultEvent, Any> {
    override fun apply(event: ThreadItem.ResultEvent): Any = event.value()
}
