/*
 * Opens the toolbar's module panel at the toolbar's current keyboardHeight.
 */
package com.obnevio.verse.editor.views

class ShowModulePanelAction(private val toolbar: EditorToolbar) : () -> Unit {
  override fun invoke() {
    toolbar.showModulePanel(toolbar.keyboardHeight)
  }
}
