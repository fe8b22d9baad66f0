/*
 * Single-argument callback that hands each chosen member to the dialog's view model through
 * selectMember.
 */
package com.obnevio.verse.editor.comment.dialog

import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember

internal class MemberSelectAction(
    private val dialog: SingleThreadDialog
) : ((AttentionNoteMember) -> Unit) {
    override fun invoke(it: AttentionNoteMember) {
        dialog.mSuperNoteViewModel.selectMember(it)
    }
}
