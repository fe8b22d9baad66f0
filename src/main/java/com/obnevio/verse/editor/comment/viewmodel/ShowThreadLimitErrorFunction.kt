/*
 * Stateless function object that asks a given listener to show the thread-limit error;
 * commitNewThread sends it through the event channel instead of calling a listener itself.
 */
package com.obnevio.verse.editor.comment.viewmodel

/** 调用 [SuperNoteViewModel.NoteActionListener.showThreadLimitError]，用于 [commitNewThread] 中超过 500 条上限时的分支。 */
internal object ShowThreadLimitErrorFunction : (SuperNoteViewModel.NoteActionListener) -> Unit{
    override fun invoke(listener: SuperNoteViewModel.NoteActionListener) {
        listener.showThreadLimitError()
    }
}
