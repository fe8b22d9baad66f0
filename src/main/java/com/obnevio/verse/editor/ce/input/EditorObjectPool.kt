package com.obnevio.verse.editor.ce.input

import androidx.core.util.Pools

val pool = Pools.SynchronizedPool<InputEvent>(32)

fun Collection<InputEvent>.recycleAll() {
    // release throws IllegalStateException on a duplicate, so a repeated event is skipped without
    // failing the rest.
    forEach {
        try {
            pool.release(it)
        } catch (e: IllegalStateException) {
            // already in the pool
        }
    }
}
