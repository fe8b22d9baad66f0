/*
 * Saves the temporary-notice choice for a note on the IO dispatcher, then opens the note without
 * waiting for the save to finish.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import com.obnevio.login.AppGlobals
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class NoticeSaveAction(
    private val fragment: SuperNoteFragment,
    private val note: NoteStackItem,
    private val tempNoticeIsChecked: Ref.ObjectRef<Boolean>
) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            // Reads the holder when the action runs, so the last value written into it is the one
            // saved.
            AppGlobals.accountManager.getCurrentAccount().getNoteSettings()
                .saveTempNoticeChecked(tempNoticeIsChecked.element, note.noteGuid)
        }
        fragment.openNote(note)
    }
}
