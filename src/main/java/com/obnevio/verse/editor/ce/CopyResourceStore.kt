/*
 * Holds one shared list of copy resources, empty until a caller replaces it.
 */
package com.obnevio.verse.editor.ce

import com.obnevio.verse.editor.composer.richtext.CopyResource

object CopyResourceStore {
  var copyResources: List<CopyResource> = emptyList()
    get() = field
    set(value) {
      field = value
    }
}
