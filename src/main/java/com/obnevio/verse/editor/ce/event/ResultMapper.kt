package com.obnevio.verse.editor.ce.event

import io.reactivex.functions.Function

/**
 * Any kind other than 0 casts the result to Map, so a non-map result throws ClassCastException.
 */
class ResultMapper(private val mapper: (Any?) -> Any?, private val kind: Int) : Function<Any?, Any?> {
    override fun apply(t: Any): Any? {
        // kind 0 routes through the snackbar notification factory, any other kind maps directly
        return when (kind) {
            0 -> SnackbarActionNotificationFactory.applyMapper(t, mapper)
            else -> mapper(t) as Map<*, *>?
        }
    }
}
