/*
 * Wraps a lambda as a LiveData Observer; whatever kind is, every branch forwards the possibly null
 * value to the lambda unchanged.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.Observer

internal class IndexedCallbackObserver<T>(
    private val callback: (T?) -> Unit,
    private val kind: Int
) : Observer<T?> {
    override fun onChanged(t: T?) {
        when (kind) {
            0 -> callback.invoke(t)
            1 -> callback(t)
            2 -> callback(t)
            else -> callback(t)
        }
    }
}
