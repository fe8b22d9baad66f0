/*
 * Single-method callback that hands a CommonEditorStateHolder to its implementer.
 */
package com.obnevio.verse.editor.ce

interface ResultListener {
  fun onResult(state: CommonEditorStateHolder)
}
