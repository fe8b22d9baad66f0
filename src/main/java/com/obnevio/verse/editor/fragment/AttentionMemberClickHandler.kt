/*
 * Forwards a chosen attention member to the view model, which adds it as an edit member of the
 * note.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember

private class AttentionMemberClickHandler(
    private val fragment: SuperNoteFragment,
) : (AttentionNoteMember) -> Unit {
    override fun invoke(member: AttentionNoteMember) {
        fragment.superNoteViewModel.addEditMember(member)
    }
}
