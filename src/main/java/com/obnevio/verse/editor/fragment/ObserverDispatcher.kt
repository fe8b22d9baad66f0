/*
 * Adapts a plain callback to a LiveData Observer. Every kind, including unlisted ones, passes the
 * changed value straight to the callback.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.Observer

class ObserverDispatcher(val callback: (Any?) -> Unit, val kind: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) = when (kind) {
        0 -> callback(value)
        1 -> callback(value)
        2 -> callback(value)
        3 -> callback(value)
        4 -> callback(value)
        5 -> callback(value)
        else -> callback(value)
    }
}
