/*
 * Adapts a lambda to a lifecycle Observer of nullable values, dropping nulls before the lambda
 * runs.
 */
package com.obnevio.verse.tag.ext

import androidx.lifecycle.Observer

class ArchExtObserveClosure<T>(private val callback: (T) -> Unit) : Observer<T?> {

    // 收到非空值时交给 callback
    override fun onChanged(value: T?) {
        if (value != null) callback(value)
    }
}
