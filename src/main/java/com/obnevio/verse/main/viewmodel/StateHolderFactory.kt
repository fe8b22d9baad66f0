/*
 * Supplies a new EventHolder of Unit on each call, as a function value.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.utils.EventHolder

internal object StateHolderFactory : () -> EventHolder<Unit> {
    override fun invoke(): EventHolder<Unit> = EventHolder()
}
