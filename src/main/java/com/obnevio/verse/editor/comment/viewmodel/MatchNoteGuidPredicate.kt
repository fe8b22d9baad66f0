/*
 * Builds a predicate matching a RecentNote whose noteGuid equals the noteGuid of the given stack
 * item.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.search.data.bean.RecentNote

fun MatchNoteGuidPredicate(target: NoteStackItem): Function1<RecentNote, Boolean> {
    return { candidate -> candidate.noteGuid == target.noteGuid }
}
