/*
 * A single click listener class serves several screens. Each branch casts target and any to the
 * types it expects, so passing the wrong types throws ClassCastException when the click happens.
 */
package com.obnevio.verse.editor.comment.view

import android.view.View
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember
import com.obnevio.verse.editor.views.EditorToolbar
import com.obnevio.verse.main.ai.chat.PdfAiChatAdapter
import com.obnevio.verse.main.ai.chat.bean.AiChatItem
import com.obnevio.verse.tag.view.adapter.VerseSearchRecordAdapter

// Shared click listener: index selects which action runs with target and any.
class SwitchClickListener(val index: Int, val target: Any?, val any: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            // target is a MentionAdapter, and any is the member whose delete control was tapped.
            0 -> {
                (target as MentionAdapter).onDeleteClicked(any as AttentionNoteMember)
            }
            2 -> {
                PdfAiChatAdapter.exportChatItem(target as PdfAiChatAdapter, any as AiChatItem)
            }
            // Hides the toolbar's soft keyboard before running the supplied action.
            1 -> {
                (target as EditorToolbar).hideSoftKeyboard()
                (any as () -> Unit)()
            }
            else -> {
                // Any index other than 0, 1 or 2 takes this branch, which passes any as the
                // selected query string.
                VerseSearchRecordAdapter.getListener(target as VerseSearchRecordAdapter).onQuerySelected(any as String)
            }
        }
    }
}
