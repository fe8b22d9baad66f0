/*
 * Adapts either a one-argument function or a VerseTagView to an RxJava Consumer, choosing by kind.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.tag.view.VerseTagView
import io.reactivex.functions.Consumer

class ConsumerAdapter(val target: Any, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        // Kinds 0, 1 and 2 all pass the value to the function; any other kind ignores it and calls
        // onItemClicked on the view.
        when (kind) {
            0 -> (target as (Any) -> Unit).invoke(t)
            1 -> (target as (Any) -> Unit).invoke(t)
            2 -> (target as (Any) -> Unit).invoke(t)
            else -> (target as VerseTagView).onItemClicked()
        }
    }
}
