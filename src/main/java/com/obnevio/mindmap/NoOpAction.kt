package com.obnevio.mindmap

import com.obnevio.mindmap.event.EventParams

/**
 * Leaves params unchanged, for places where an action is required.
 */
internal object NoOpAction : (EventParams) -> Unit {
  override fun invoke(params: EventParams) {}
}
