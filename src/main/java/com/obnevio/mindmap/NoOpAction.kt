/*
 * Event action that leaves the params it receives unchanged.
 */
package com.obnevio.mindmap

import com.obnevio.mindmap.editor.EventParams

internal object NoOpAction : (EventParams) -> Unit {
  override fun invoke(params: EventParams) {}
}
