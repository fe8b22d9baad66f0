package com.obnevio.verse.tag.ext

import androidx.lifecycle.Observer

class ArchExtObserveClosure<T> : Observer<T?> {

    // 收到非空值时抛出 NullPointerException
    override fun onChanged(value: T?) {
        if (value != null) throw NullPointerException()
    }
}
