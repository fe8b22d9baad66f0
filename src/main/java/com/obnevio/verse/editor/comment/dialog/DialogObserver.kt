/*
 * A LiveData observer that passes each value on to one screen, chosen by the integer code given at
 * construction. Codes 0 to 3 go to the all-threads dialog, the mention member adapter,
 * SingleThreadDialog and PdfAiChatActivity, and any other code goes to AccountSettingActivity.
 */
package com.obnevio.verse.editor.comment.dialog

import androidx.lifecycle.Observer
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember
import com.obnevio.verse.main.ai.chat.PdfAiChatActivity
import com.obnevio.verse.settings.view.activity.AccountSettingActivity

class DialogObserver(
    private val target: Any,
    private val dataType: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        // Only code 2 accepts null data, because its cast is to a nullable type; the other codes
        // cast to non-null types and throw on null.
        when (dataType) {
            0 -> AllThreadDialog.onThreadsChanged(target as AllThreadDialog, data as List<CommentThread>)
            1 -> {
                val adapter = target as MentionListDialog.MentionMemberAdapter
                adapter.updateData(data as List<AttentionNoteMember>)
                // updateData alone does not redraw the list, so the full refresh follows it.
                adapter.notifyDataSetChanged()
            }
            2 -> (target as SingleThreadDialog).updateThread(data as CommentThread?)
            3 -> PdfAiChatActivity.updateValidCount(target as PdfAiChatActivity, data as Int)
            else -> AccountSettingActivity.onPairChanged(target as AccountSettingActivity, data as Pair<*, *>)
        }
    }
}
