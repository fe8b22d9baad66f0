/*
 * Turns a view click into one of three actions, chosen by the integer passed at construction. Code
 * 0 selects a mention member, code 1 hides the keyboard and closes a SingleThreadDialog, and any
 * other code opens a comment's more menu.
 */
package com.obnevio.verse.editor.comment.dialog

import android.view.View
import com.obnevio.verse.editor.ce.beans.Comment
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember
import com.obnevio.verse.editor.comment.view.CommentInputView
import com.obnevio.verse.editor.comment.view.adapter.CommentAdapter
import com.obnevio.verse.extentions.hideSoftKeyboard

class CommentActionClickListener(
    private val dataType: Int,
    private val target: Any,
    private val data: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // target and data are cast without checks, so each code needs the matching pair of types
        // or the click throws ClassCastException.
        when (dataType) {
            0 -> MentionListDialog.selectMember(target as MentionListDialog, data as AttentionNoteMember)
            1 -> {
                val cv = target as CommentInputView
                val activity = data as SingleThreadDialog
                cv.commentLabel.hideSoftKeyboard()
                activity.dismissAllowingStateLoss()
            }
            else -> CommentAdapter.dispatchMoreClick(target as CommentAdapter, data as Comment)
        }
    }
}
