package com.obnevio.verse.editor.fragment

private class LaunchPickerAction(
    private val fragment: SuperNoteFragment,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            getRichTextComposer()?.apply {
                // Inside a table, placeInsertBlock is called before the picker opens.
                if (styleTracker?.styleState?.inTable() == true) {
                    editorViewCeDispatcher?.placeInsertBlock()
                }
            }
            pickerLauncher?.launch(null)
        }
    }
}
