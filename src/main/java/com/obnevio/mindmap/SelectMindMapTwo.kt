/*
 * Event action that sets the params' type to the string mindmap.
 */
package com.obnevio.mindmap

import com.obnevio.mindmap.editor.EventParams

internal object SelectMindMapTwo : (EventParams) -> Unit {
  override fun invoke(params: EventParams) {
    params.setType("mindmap")
  }
}
