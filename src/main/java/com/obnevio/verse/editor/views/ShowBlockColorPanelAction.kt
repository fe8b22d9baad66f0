/*
 * Opens the toolbar's block colour panel at the toolbar's current keyboardHeight.
 */
package com.obnevio.verse.editor.views

class ShowBlockColorPanelAction(private val toolbar: EditorToolbar) : () -> Unit {
  override fun invoke() {
    toolbar.showBlockColorPanel(toolbar.keyboardHeight)
  }
}
