/*
 * On each edit-permission value the editor is enabled only if permission is granted and the note
 * is not deleted; the options menu is then rebuilt.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class EditPermissionObserver(private val fragment: SuperNoteFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.setEditorEnabled(value && !fragment.superNoteViewModel.isNoteDeleted().value)
        fragment.activity?.invalidateOptionsMenu()
    }
}
