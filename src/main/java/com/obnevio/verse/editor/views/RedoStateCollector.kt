/*
 * Mirrors a Boolean flow from the undo-redo controller onto a redo ImageView's enabled state and
 * opacity.
 */
package com.obnevio.verse.editor.views

import android.widget.ImageView
import com.obnevio.verse.editor.ce.UndoRedoController
import kotlinx.coroutines.flow.FlowCollector
import undoredo.UndoRedoHandler as UndoManager

class RedoStateCollector {

  suspend fun collectRedoState(undoManager: UndoManager, redoImageView: ImageView) {
    (undoManager as UndoRedoController).getEditFocusReadyFlow().collect(RedoEmitter(redoImageView))
  }
  // 将收集端逻辑封装在类中
  class RedoEmitter(private val imageView: ImageView) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
      // A null or non-Boolean value makes this cast throw.
      val isAvailable = value as Boolean
      imageView.isEnabled = isAvailable
      // 根据可用状态更新ImageView的透明度
      imageView.alpha = if (isAvailable) 1f else 0.4f
    }
  }
}
