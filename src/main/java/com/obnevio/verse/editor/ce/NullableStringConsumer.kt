/*
 * Casts each result to String and hands it to the callback, if one is set.
 */
package com.obnevio.verse.editor.ce

import io.reactivex.functions.Consumer

class NullableStringConsumer(
        private val callback: ((String) -> Unit)?
) : Consumer<Any> {
    override fun accept(result: Any) {
        val value = result as String
        callback?.let { it(value) }
    }
}
