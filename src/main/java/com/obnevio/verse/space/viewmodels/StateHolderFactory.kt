/*
 * A function object that returns a new EventHolder<Unit> on each call.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.verse.utils.EventHolder

object StateHolderFactory : () -> EventHolder<Unit> {
    override fun invoke(): EventHolder<Unit> {
        return EventHolder()
    }
}
