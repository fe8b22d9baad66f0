/*
 * Adapts a (T?) -> Unit lambda into a LiveData Observer that passes each changed value, null
 * included, to that lambda.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.Observer

internal class CallbackObserver<T>(
    private val callback: (T?) -> Unit,
    private val kind: Int
) : Observer<T?> {
    override fun onChanged(value: T?) {
        when (this.kind) {
            0 -> callback.invoke(value)
            else -> callback(value)
        }
    }
}
