/*
 * Binds workspace rows in a RecyclerView adapter that supports headers, and opens a workspace's
 * detail screen when a row is tapped. Each row holder stores its item in the view tag, so one
 * shared click listener can build the detail intent from whichever row was clicked. Member counts
 * are formatted by a plural formatter that each holder gets from the fragment's context when it is
 * created. The diff callback lets DiffUtil match workspaces by guid and redraw a row only when its
 * type, privilege, name or member count changes.
 */
package com.evernote.ui.workspace.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R

import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.database.dao.WorkspaceDataObject
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.RecyclerViewHeaderAdapter
import com.evernote.ui.workspace.detail.WorkspaceDetailFragment

class WorkspacesListAdapter(
    private val fragment: EvernoteFragment,
    workspaceList: List<WorkspaceDataObject>
) : RecyclerViewHeaderAdapter<WorkspaceDataObject>(workspaceList) {
    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (holder is WorkspaceViewHolderItem) {
            // Holders of other types are left unbound.
            holder.bind(item, itemClickListener)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    inner class WorkspaceViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.title)
        private val shareIcon = itemView.findViewById<ImageView>(com.obnevio.verse.R.id.share_icon)
        private val onlyMeText = itemView.findViewById<TextView>(com.obnevio.verse.R.id.only_me_text)
        private val descriptionView = itemView.findViewById<TextView>(com.obnevio.verse.R.id.description)

        lateinit var plurr: PluralFormatter

        init {
            // The formatter is only available while the fragment is attached to a context.
            fragment.context?.let {
                plurr = ComponentInjector.get(it, PluralFormatterProvider::class.java).pluralFormatter()
            }
        }

        fun bind(data: WorkspaceDataObject, onClickListener: View.OnClickListener) {
            with(itemView) {
                // The tag is how the shared itemClickListener finds which workspace was tapped.
                tag = data
                setOnClickListener(onClickListener)
            }

            titleView.text = data.workspace.name

            // For example, 3 members shows the share icon and a description with N set to 3. A
            // count of 1 or 0 shows the only-me text and hides the description.
            if (data.memberCount > 1) {
                shareIcon.visibility = View.VISIBLE
                onlyMeText.visibility = View.GONE
                // When the holder was created without a context the formatter is unset, and the
                // description text is not written here.
                if (::plurr.isInitialized) {
                    descriptionView.text = plurr.format(
                        com.obnevio.verse.R.string.plural_x_members,
                        "N", data.memberCount.toString()
                    )
                }
                descriptionView.visibility = View.VISIBLE
            } else {
                shareIcon.visibility = View.GONE
                onlyMeText.visibility = View.VISIBLE
                descriptionView.visibility = View.GONE
            }
        }
    }

    /**
     * Created once per adapter and shared by every row. It expects each clicked view's tag to hold
     * a WorkspaceDataObject, which bind sets.
     */
    private val itemClickListener = View.OnClickListener { view ->
        val data = view.tag as WorkspaceDataObject

        val intent = WorkspaceDetailFragment.createIntent(
            fragment.account,
            data.workspace.guid,
            data.workspace.name
        )
        fragment.launchActivityForResult(intent, 9738)
    }

    class WorkspacesDiffCallback(
        private val oldList: List<WorkspaceDataObject>,
        private val newList: List<WorkspaceDataObject>
    ) : DiffUtil.Callback() {
        /**
         * Identity is the workspace guid, so a rename counts as a change to the same row, not as a
         * new row.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition].workspace.guid == newList[newItemPosition].workspace.guid

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * Only these four fields are compared, so changes to any other field do not cause a
         * rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]

            return old.type == new.type && old.privilege == new.privilege
                    && old.workspace.name == new.workspace.name
                    && old.memberCount == new.memberCount
        }
    }
}
