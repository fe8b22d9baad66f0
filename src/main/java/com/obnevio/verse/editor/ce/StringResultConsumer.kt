/*
 * Casts each result to String, throwing on any other type, and forwards it.
 */
package com.obnevio.verse.editor.ce

import io.reactivex.functions.Consumer

class StringResultConsumer(
        private val callback: (String) -> Unit
) : Consumer<Any> {
    override fun accept(result: Any) {
        callback(result as String)
    }
}
