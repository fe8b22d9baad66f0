/*
 * Forwards the member picked in the mention list to the view model's selectMember, with no
 * filtering here.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember

internal class MentionSelectedCallback(private val fragment: SuperNoteFragment) : (AttentionNoteMember) -> Unit {
    override fun invoke(member: AttentionNoteMember) {
        fragment.superNoteViewModel.selectMember(member)
    }
}
