package com.obnevio.verse.editor.views

// 空操作
object NoOpAction : () -> Unit {
  /**
   * Shared singleton for a callback slot that must do nothing.
   */
  override fun invoke() {}
}
