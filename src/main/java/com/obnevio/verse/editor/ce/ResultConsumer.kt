/*
 * Forwards each result to the callback. Kind 0 casts it to String first, so a non-String value
 * throws there.
 */
package com.obnevio.verse.editor.ce

import io.reactivex.functions.Consumer

class ResultConsumer(
        private val callback: (Any) -> Unit,
        private val kind: Int
) : Consumer<Any> {
    override fun accept(result: Any) {
        when (kind) {
            0 -> callback(result as String)
            else -> callback(result)
        }
    }
}
