/*
 * A single shared object that creates a fresh EventHolder of Unit on every call.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.utils.EventHolder

internal object EventHolderFactory : () -> EventHolder<Unit> {
    override fun invoke(): EventHolder<Unit> {
        return EventHolder()
    }
}
