/*
 * Responds to sync results for the open note. Success re-observes its permissions, and failure
 * makes it read-only, shows a network error and reloads it.
 */
package com.obnevio.verse.editor.fragment

import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import kotlinx.coroutines.flow.FlowCollector

class NoteSyncStateCollector(private val fragment: SuperNoteFragment) : FlowCollector<Boolean> {

    override suspend fun emit(isSync: Boolean) {
        onSyncStateChanged(isSync)
    }

    private suspend fun onSyncStateChanged(isSync: Boolean) {
        if (isSync) {
            // With no current note, both branches skip the note step but still refresh the tags.
            fragment.superNoteViewModel.getCurrentNote()?.let {
                fragment.superNoteViewModel.observeNotePermission(it)
            }
            fragment.refreshTags()
        } else {
            // Editing is switched off before the toast and reload, so the note stays read-only
            // afterwards.
            fragment.superNoteViewModel.updateNoteEditableState(false)
            ToastUtils.a(R.string.verse_network_error, Toast.LENGTH_LONG)
            fragment.superNoteViewModel.getCurrentNote()?.let {
                fragment.superNoteViewModel.loadNote(it)
            }
            fragment.refreshTags()
        }
    }

}
