/*
 * A RecyclerView adapter that shows each AttentionNoteMember as an "@name" chip with a delete
 * control. The owner replaces mentionList and must call notifyDataSetChanged itself. A delete tap
 * goes through SwitchClickListener index 0 to onDeleteClicked. That method only hands the member
 * to deleteBlock and does not remove it from the list.
 */
package com.obnevio.verse.editor.comment.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember

class MentionAdapter(var mentionList: List<AttentionNoteMember> = emptyList(), var deleteBlock: (member: AttentionNoteMember) -> Unit = {}) : RecyclerView.Adapter<MentionViewHolder>() {
    override fun getItemCount(): Int {
        return mentionList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MentionViewHolder {
        return MentionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment_at_mention, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MentionViewHolder, position: Int) {
        val mention = mentionList[position]
        holder.nameView.text = "@${mention.name}"
        holder.deleteView.setOnClickListener(SwitchClickListener(0, this, mention))
    }

    fun onDeleteClicked(member: AttentionNoteMember) {
        deleteBlock(member)
    }
}
