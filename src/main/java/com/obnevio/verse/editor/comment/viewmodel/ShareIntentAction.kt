/*
 * Forwards a share intent to the listener, then enables the model's state.
 */
package com.obnevio.verse.editor.comment.viewmodel

import android.content.Intent

internal class ShareIntentAction(private val intent: Intent, private val model: SuperNoteViewModel) :
    (SuperNoteViewModel.NoteActionListener) -> Unit {
    override fun invoke(listener: SuperNoteViewModel.NoteActionListener) {
        // The state is enabled only after the listener has handled the intent.
        listener.onIntent(intent)
        model.enabledState.value = true
    }
}
