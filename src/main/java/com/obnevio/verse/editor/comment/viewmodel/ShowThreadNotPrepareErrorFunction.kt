/*
 * Stateless singleton function object that asks whatever listener it is given to show the
 * thread-not-prepared error.
 */
package com.obnevio.verse.editor.comment.viewmodel

/** 调用 [SuperNoteViewModel.NoteActionListener.showThreadNotPrepareError]。 */
internal object ShowThreadNotPrepareErrorFunction : (SuperNoteViewModel.NoteActionListener) -> Unit{
    override fun invoke(listener: SuperNoteViewModel.NoteActionListener) {
        listener.showThreadNotPrepareError()
    }
}
