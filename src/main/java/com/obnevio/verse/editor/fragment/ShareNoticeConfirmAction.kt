/*
 * The box value comes from the AtomicReference that the checked callback fills. The write is
 * launched on the IO dispatcher in the fragment's lifecycle scope, so it is cancelled if the
 * fragment is destroyed before it runs.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import com.obnevio.login.AppGlobals
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Saves the notice box in the background and shares the note at once. */
internal class ShareNoticeConfirmAction(
    private val fragment: SuperNoteFragment,
    private val note: NoteStackItem,
    private val checked: AtomicReference<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            // A null value, meaning the box was never toggled, is saved as false.
            AppGlobals.accountManager.getCurrentAccount().getNoteSettings()
                .saveTempNoticeChecked(checked.get() == true, note.noteGuid)
        }
        // Runs right away on the calling thread, without waiting for the settings write to finish.
        fragment.shareNote(note)
    }
}
