/*
 * Full-screen dialog that lists the members who can be mentioned in a note and hands the picked
 * member to a registered callback before closing itself. onCreateView binds the layout to
 * MentionListViewModel, observes filteredMembers to refill the row adapter, and observes state to
 * switch between a loading bar, the list and a message. A row click and the companion's
 * selectMember both run the stored callback, then dismissAllowingStateLoss, so setOnMemberSelected
 * has to be called before a pick to receive it.
 */
package com.obnevio.verse.editor.comment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.verse.R
import com.obnevio.verse.databinding.DialogMentionListLayoutBinding
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember
import com.obnevio.verse.editor.comment.viewmodel.MemberLoadState
import com.obnevio.verse.editor.comment.viewmodel.MentionListViewModel
import com.obnevio.verse.editor.dialog.SuperNoteBaseFullScreenDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import profile.cache.ProfileInfoCache

class MentionListDialog : SuperNoteBaseFullScreenDialog() {

    // The view model is created with the note guid and space id passed in the arguments
    private val viewModel: MentionListViewModel by viewModel {
        parametersOf(
            arguments?.getString("note_guid"),
            arguments?.getString("space_id")
        )
    }

    /**
     * Defaults to a no-op, so a pick made before setOnMemberSelected is dropped, but the dialog
     * still closes.
     */
    private var onMemberSelected: (AttentionNoteMember) -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = DialogMentionListLayoutBinding.inflate(inflater).apply {
            // Setting the lifecycle owner lets LiveData used in the layout's binding expressions
            // refresh the views.
            lifecycleOwner = this@MentionListDialog
            viewModel = this@MentionListDialog.viewModel
        }
        // Starts empty; the filteredMembers observer below supplies the rows.
        val adapter = MentionMemberAdapter(listOf())

        layout.mentionList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }

        layout.clearIcon.setOnClickListener { dismiss() }

        layout.inputEditText.setOnClickListener { (it as TextView).isCursorVisible = true }

        viewModel.filteredMembers.observe(this) {
            adapter.members = it
            // The whole member list is swapped at once, so every row is redrawn rather than
            // diffed.
            adapter.notifyDataSetChanged()
        }

        viewModel.state.observe(this) { applyState(layout, it) }

        // Members are requested only when an arguments bundle exists.
        arguments?.let {
            viewModel.loadMentionMembers()
        }

        return layout.root
    }

    private fun applyState(
        layout: DialogMentionListLayoutBinding,
        it: MemberLoadState
    ) {
        // Each state shows at most one area: LOADING shows only the bar, SHOW_MEMBER only the
        // list, and the three empty states show only emptyLayout with their own message. Any other
        // state hides all three.
        layout.loadingBar.isVisible = it == MemberLoadState.LOADING
        layout.mentionList.isVisible = it == MemberLoadState.SHOW_MEMBER
        layout.emptyLayout.isVisible = when (it) {
            MemberLoadState.NO_MEMBER -> {
                layout.emptyText.setText(R.string.mention_no_member_prompt)
                true
            }
            MemberLoadState.MEMBER_NOT_FOUND -> {
                layout.emptyText.setText(R.string.mention_not_found_member_prompt)
                true
            }
            MemberLoadState.ERROR -> {
                layout.emptyText.setText(R.string.mention_error_prompt)
                true
            }
            else -> {
                false
            }
        }
    }

    fun setOnMemberSelected(callback: (AttentionNoteMember) -> Unit) {
        onMemberSelected = callback
    }

    inner class MentionMemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.member_name)
        val emailView: TextView = view.findViewById(R.id.member_email)
        val avatarView: AvatarImageView = view.findViewById(R.id.member_avatar)
    }

    inner class MentionMemberAdapter(memberList: List<AttentionNoteMember>) :
        RecyclerView.Adapter<MentionMemberViewHolder>() {

        /**
         * Replaced wholesale by the observer; it is indexed directly by the bound row position.
         */
        var members = memberList

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MentionMemberViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.comment_mention_member_row, parent, false)
            return MentionMemberViewHolder(view)
        }

        override fun onBindViewHolder(holder: MentionMemberViewHolder, position: Int) {
            val member = members[position]
            holder.nameView.text = member.name
            holder.emailView.text = member.email

            // Prefer the cached profile avatar, fall back to the member's own avatar url
            holder.avatarView.loadImage(ProfileInfoCache[member.userId]?.avatarUrl ?: member.avatarUrl)

            // A tap passes this row's member to the callback, then closes without throwing if the
            // dialog's state is already saved.
            holder.itemView.setOnClickListener {
                onMemberSelected(member)
                dismissAllowingStateLoss()
            }
        }

        override fun getItemCount(): Int = members.size

        fun updateData(list: List<AttentionNoteMember>) {
            members = list
        }
    }

    /**
     * selectMember repeats the row-click order outside the adapter: callback first, then
     * dismissal.
     */
    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val STABLE = 0

        /** A picked member goes to the callback, then the dialog closes. */
        @JvmStatic
        fun selectMember(dialog: MentionListDialog, member: AttentionNoteMember) {
            dialog.onMemberSelected(member)
            dialog.dismissAllowingStateLoss()
        }
    }
}
