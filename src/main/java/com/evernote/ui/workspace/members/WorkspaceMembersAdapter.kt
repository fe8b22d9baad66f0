/*
 * Recycler adapter that shows workspace members as read-only sharing rows. The fragment fills it
 * with setViewers before attaching it, then passes each later list to notifyDataSetChanged, which
 * diffs old against new and dispatches only the changed rows. MembersViewHolder binds each row
 * from the Viewer at that position and the current account, which picks the self or other name
 * label.
 */
package com.evernote.ui.workspace.members

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evernote.client.Account
import com.evernote.model.workspace.Privilege
import com.evernote.sharing.PermissionSpinnerAdapter
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.avatar.Viewer
import com.obnevio.verse.R

class WorkspaceMembersAdapter(
    private val account: Account,
    viewers: List<Viewer>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The current list backing getItemCount and binding; it is replaced whole and is never edited
     * in place here.
     */
    private var viewers: List<Viewer> = viewers

    fun notifyDataSetChanged(newViewers: List<Viewer>) {
        // The old list is kept in a local before the field is swapped, because the diff callback
        // must see both lists while the adapter already reports the new size.
        val oldViewers = viewers
        viewers = newViewers
        // Passing true makes DiffUtil detect moves, so reordered members are dispatched as moves.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldViewers.size
            }

            override fun getNewListSize(): Int {
                return newViewers.size
            }

            // Rows are matched by userId alone, so a member whose name or privilege changed stays
            // the same row and gets a change update rather than a remove and insert.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldViewers[oldItemPosition].userId == newViewers[newItemPosition].userId
            }

            // Contents count as equal only when userId, avatar URL, privilege, name and email all
            // match.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldViewers[oldItemPosition].userId == newViewers[newItemPosition].userId
                        && oldViewers[oldItemPosition].avatarUrl == newViewers[newItemPosition].avatarUrl
                        && oldViewers[oldItemPosition].privilege == newViewers[newItemPosition].privilege
                        && oldViewers[oldItemPosition].name == newViewers[newItemPosition].name
                        && oldViewers[oldItemPosition].email == newViewers[newItemPosition].email
            }
        }, true).dispatchUpdatesTo(this)
    }

    /**
     * Replaces the list without notifying observers, for use before the adapter is attached, as
     * the fragment does.
     */
    fun setViewers(newViewers: List<Viewer>) {
        viewers = newViewers
    }

    override fun getItemCount(): Int {
        return viewers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as MembersViewHolder).bind(account, viewers[i], i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Rows are inflated with attachToRoot false, since RecyclerView attaches them itself.
        return MembersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sharing_access_row, parent, false))
    }

    class MembersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: AvatarImageView = itemView.findViewById(R.id.avatar)
        private val nameText: TextView = itemView.findViewById(R.id.name)
        private val emailText: TextView = itemView.findViewById(R.id.email)
        private val permissionsSpinner: Spinner = itemView.findViewById(R.id.permissions_spinner)
        private val pendingText: TextView = itemView.findViewById(R.id.permissions_pending)
        private val horizontalRule: View = itemView.findViewById(R.id.horizontal_rule)

        /**
         * Each holder gets its own permission spinner adapter wired to its own spinner.
         */
        init {
            val adapter = PermissionSpinnerAdapter(itemView.context, true)
            adapter.setSpinner(permissionsSpinner)
            permissionsSpinner.setAdapter(adapter)
        }

        fun bind(account: Account, viewer: Viewer, i: Int) {
            val context = itemView.context
            avatarView.loadImage(viewer.avatarUrl)
            // The row for the signed-in account uses the self name format, and every other row
            // uses the other format.
            if (viewer.userId == account.userId) {
                nameText.setText(context.getString(R.string.member_self, viewer.name))
            } else {
                nameText.setText(context.getString(R.string.member_other, viewer.name))
            }
            // A null name hides the name line, and a null email hides the email line.
            nameText.setVisibility(if (viewer.name != null) View.VISIBLE else View.GONE)
            emailText.setText(viewer.email)
            emailText.setVisibility(if (viewer.email != null) View.VISIBLE else View.GONE)
            // Privileges outside READ..EDIT_AND_MANAGE hide the spinner. Inside that range the
            // spinner lists the highest privilege first (edit and invite, edit, view), so
            // EDIT_AND_MANAGE selects item 0 and READ item 2.
            if (viewer.privilege >= Privilege.READ.value && viewer.privilege <= Privilege.EDIT_AND_MANAGE.value) {
                permissionsSpinner.setVisibility(View.VISIBLE)
                permissionsSpinner.setSelection(Privilege.EDIT_AND_MANAGE.value - viewer.privilege)
            } else {
                permissionsSpinner.setVisibility(View.GONE)
            }
            // The spinner only displays the privilege: it is disabled on every row, and the
            // pending label is always hidden.
            permissionsSpinner.setEnabled(false)
            pendingText.setVisibility(View.GONE)
            // The first row's divider is INVISIBLE rather than GONE, so it keeps its space and
            // every row has the same height.
            horizontalRule.setVisibility(if (i == 0) View.INVISIBLE else View.VISIBLE)
        }
    }
}
