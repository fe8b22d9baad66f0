/*
 * Stateless singleton that calls showThreadNotPrepareError on whatever PageCommand it receives.
 */
package com.obnevio.verse.editor.comment.viewmodel

internal object ShowThreadNotPrepareErrorCallback : (SuperNoteViewModel.PageCommand) -> Unit {

    override fun invoke(command: SuperNoteViewModel.PageCommand) {
        command.showThreadNotPrepareError()
    }
}
