/*
 * Ignores the note selection and passes the guid through unchanged.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.BiFunction

object GuidSelector : BiFunction<ThreadItem.NoteSelect, String, String> {
    override fun apply(selection: ThreadItem.NoteSelect, guid: String): String = guid
}
