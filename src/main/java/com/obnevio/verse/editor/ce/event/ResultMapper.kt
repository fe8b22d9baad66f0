package com.obnevio.verse.editor.ce.event

import oa.g_2

/**
 * Any kind other than 0 casts the result to Map, so a non-map result throws ClassCastException.
 */
class ResultMapper(private val mapper: (Any?) -> Any?, private val kind: Int) : g_2<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        // kind 0 routes through the snackbar notification factory, any other kind maps directly
        return when (kind) {
            0 -> SnackbarActionNotificationFactory.applyMapper(t, mapper)
            else -> mapper(t) as Map<*, *>?
        }
    }
}
