/*
 * Opens the toolbar's select colour panel at the toolbar's current keyboardHeight.
 */
package com.obnevio.verse.editor.views

class ShowSelectColorPanelAction(private val toolbar: EditorToolbar) : () -> Unit {
  override fun invoke() {
    toolbar.showSelectColorPanel(toolbar.keyboardHeight)
  }
}
