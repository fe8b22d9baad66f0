/*
 * Hands used input events back to one shared thread-safe pool of up to 32 instances; events
 * already pooled are skipped.
 */
package com.obnevio.verse.editor.ce.input

import androidx.core.util.Pools

object EditorObjectPool {
val pool = Pools.SynchronizedPool<InputEvent>(32)

fun recycleAll(events: Collection<InputEvent>) {
    events.forEach {
        try {
            pool.release(it)
        } catch (e: IllegalStateException) {
            // already in the pool
        }
    }
}
}
