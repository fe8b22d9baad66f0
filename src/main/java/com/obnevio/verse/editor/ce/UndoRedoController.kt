/*
 * Tracks four readiness flags and publishes two combined flows. Undo-redo readiness is true only
 * while both the undo and redo flags are set, and edit-focus readiness only while both the edit
 * and focus flags are set. Each flag's setter recomputes its pair's flow, so callers just call the
 * set methods and collect the flows. Undo and redo are delegated to the rich text composer, logged
 * first at level 3.
 */
package com.obnevio.verse.editor.ce

import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import undoredo.UndoRedoHandler

class UndoRedoController(
  private val richTextComposerCe: RichTextComposerCe
) : UndoRedoHandler {
  private var undoReady = false
  /**
   * The custom setter gets its own JVM name so it does not clash with the public setUndoReady
   * method.
   */
  @JvmName("updateUndoReady") set(value) {
    field = value
    undoRedoReady.value = value && redoReady
  }
  get() = field
  private var editReady = false
  @JvmName("updateEditReady") set(value) {
    field = value
    editFocusReady.value = value && focusReady
  }
  get() = field
  private var redoReady = false
  set(value) {
    field = value
    undoRedoReady.value = undoReady && value
  }
  get() = field
  private var focusReady = false
  set(value) {
    field = value
    editFocusReady.value = editReady && value
  }
  get() = field
  private val undoRedoReady = MutableStateFlow(undoReady && redoReady)
  private val editFocusReady = MutableStateFlow(editReady && focusReady)

  fun getUndoRedoReadyFlow(): StateFlow<Boolean> = undoRedoReady.asStateFlow()
  fun getEditFocusReadyFlow(): StateFlow<Boolean> = editFocusReady.asStateFlow()

  fun setUndoReady(ready: Boolean) {
    undoReady = ready
  }

  /**
   * Returns whether the flag actually changed; for example, false to true returns true, and true
   * to true returns false.
   */
  fun setRedoReady(ready: Boolean): Boolean {
    val changed = redoReady != ready
    redoReady = ready
    return changed
  }

  fun setFocusReady(ready: Boolean): Boolean {
    val changed = focusReady != ready
    focusReady = ready
    return changed
  }

  fun setEditReady(ready: Boolean) {
    editReady = ready
  }

  fun doUndo2(): Boolean {
    if (Logger.isLoggable(3, null)) {
      Logger.log(3, "doUndo()", null)
    }
    return richTextComposerCe.undo()
  }

  fun doRedo2(): Boolean {
    if (Logger.isLoggable(3, null)) {
      Logger.log(3, "doRedo()", null)
    }
    return richTextComposerCe.redo()
  }
}
