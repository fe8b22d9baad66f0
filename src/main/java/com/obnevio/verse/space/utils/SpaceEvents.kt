package com.obnevio.verse.space.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Space guids of spaces that were removed or changed, for screens showing their notes. */
object SpaceEvents {
    private val removed = MutableSharedFlow<String>(extraBufferCapacity = 8)
    private val updated = MutableSharedFlow<String>(extraBufferCapacity = 8)

    fun spaceRemovedEvent(): SharedFlow<String> = removed.asSharedFlow()

    fun spaceUpdatedEvent(): SharedFlow<String> = updated.asSharedFlow()
}
