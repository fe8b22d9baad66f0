/*
 * Predicate that is true only for a note child whose noteGuid equals the guid given at
 * construction.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.datalayer.model.note.NoteChild

internal class ChildGuidFilter(private val noteGuid: String) : (NoteChild) -> Boolean {
    override fun invoke(child: NoteChild) = child.noteGuid == noteGuid
}
