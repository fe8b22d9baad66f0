/*
 * The listener for the shared-note-deleted alert's single button; invoking it does nothing.
 */
package com.obnevio.verse.main

internal object SharedNoteDeletedDismissAction : () -> Unit {
    override fun invoke() = Unit
}
