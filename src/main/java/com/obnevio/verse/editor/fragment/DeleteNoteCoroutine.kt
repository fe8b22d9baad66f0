/*
 * Re-enables the first disabled note on an item's path, then refetches the item's status only if
 * that succeeds.
 */
package com.obnevio.verse.editor.fragment

internal class DeleteNoteCoroutine(
    private val fragment: SuperNoteFragment,
    private val item: NoteStackItem
) {
    suspend fun run() {
        // Nothing is done when the path has no disabled entry; an entry without a guid falls back
        // to the item's own guid.
        val enabledItem = fragment.superNoteViewModel.findFirstDisabledInPath(item) ?: return
        if (fragment.directoryTreeViewModel.enableLinkedNote(item.spaceGuid, enabledItem.noteGuid ?: item.noteGuid, null, true)) {
            fragment.superNoteViewModel.fetchNoteStatus(item)
        }
    }
}
