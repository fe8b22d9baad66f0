/*
 * A function object that returns a newly constructed EventHolder on each call.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.utils.EventHolder

object ShareHelperInitializer : () -> EventHolder<Unit> {
    override fun invoke(): EventHolder<Unit> = EventHolder()
}
