/*
 * Event action that empties the title in the given event params.
 */
package com.obnevio.mindmap

import com.obnevio.mindmap.editor.EventParams

internal object ClearTitleAction : (EventParams) -> Unit {
  override fun invoke(params: EventParams) {
    params.setTitle("")
  }
}
