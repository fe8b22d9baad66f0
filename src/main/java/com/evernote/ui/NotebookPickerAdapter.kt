/*
 * Drives a RecyclerView for picking one notebook from a list of section headers, notebook stacks,
 * child notebooks and an optional remove-from-space footer. A stack is an expandable group whose
 * own row is also a notebook. Each flat adapter position is unflattened into a group index and a
 * child index, which picks one of four view types. The selection is a single guid in selectedGuid:
 * a check change toggles it, refreshes the rows matching the old and new guid, then calls the
 * click listener. Expanded stacks are remembered by guid, so updateData can re-open them before
 * dispatching a DiffUtil result from DiffCallback.
 */
package com.evernote.ui

import logging.Logger
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evernote.android.state.State
import com.evernote.client.Account
import com.evernote.util.ViewUtils
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildCheckChangedListener
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableList
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import com.obnevio.verse.R

/**
 * Acts as its own check-change listener for every row and, through the second init block, as its
 * own expand/collapse listener.
 */
class NotebookPickerAdapter(
        private val context: Context,
        private val account: Account,
        private val recyclerView: RecyclerView,
        private val notebookOnClickListener: NotebookOnClickListener,
        private val inflater: LayoutInflater,
        groups: List<ExpandableNotebookItem>) :
        MultiTypeExpandableRecyclerViewAdapter<GroupViewHolder, NotebookViewHolder>(groups),
        OnChildCheckChangedListener,
        GroupExpandCollapseListener {

    /**
     * Compares two ExpandableList snapshots by flat visible position. The sizes are
     * visibleItemCount, so children of collapsed stacks are never compared.
     */
    class DiffCallback(
            private val oldList: ExpandableList,
            private val newList: ExpandableList
    ) : DiffUtil.Callback() {

        /**
         * For a group row this returns the stack's own groupItem, and for a child row it returns
         * items[childPos]. Both branches cast to ExpandableNotebooks, so callers may use it only
         * at stack or notebook positions.
         */
        private fun getNotebookItemAt(list: ExpandableList, listPosition: Int): NotebookItem {
            val position = list.getUnflattenedPosition(listPosition);
            return (list.groups[position.groupPos] as ExpandableNotebookItem).let {
                if (position.type != ExpandableListPosition.GROUP) {
                    (it as ExpandableNotebooks).items[position.childPos]
                } else {
                    (it as ExpandableNotebooks).groupItem
                }
            }
        }

        /**
         * Returns the group that owns the position, whether the position is the group row or one
         * of its children.
         */
        private fun getExpandableItemAt(list: ExpandableList, listPosition: Int): ExpandableNotebookItem {
            val position = list.getUnflattenedPosition(listPosition);
            return list.groups[position.groupPos] as ExpandableNotebookItem
        }

        /**
         * Example: groups [Header, Stack with 2 children, expanded] give flat 0 -> 101, flat 1 ->
         * 102, and flat 2 and 3 -> 1. The inner when has no else, so it compiles only if these
         * three classes are every ExpandableNotebookItem subtype.
         */
        fun getViewType(list: ExpandableList, listPosition: Int): Int {
            val position = list.getUnflattenedPosition(listPosition);
            val item = list.groups[position.groupPos] as ExpandableNotebookItem
            return when (position.type) {
                ExpandableListPosition.GROUP -> when (item) {
                    is ExpandableHeader -> TYPE_HEADER
                    is ExpandableNotebooks -> TYPE_NOTEBOOK_STACK
                    is RemoveFromSpaceFooter -> TYPE_REMOVE_FROM_SPACE_FOOTER
                }
                ExpandableListPosition.CHILD -> TYPE_NOTEBOOK
                else -> throw NotImplementedError("Missing ExpandableListPosition type ${position.type}")
            }
        }

        /**
         * Returns false at once when the view types differ, so the type-specific branches below
         * always compare like with like.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldType = getViewType(oldList, oldItemPosition)
            val newType = getViewType(newList, newItemPosition)
            if (oldType != newType) {
                return false
            }

            return when (oldType) {
                TYPE_HEADER -> {
                    val oldItem = getExpandableItemAt(oldList, oldItemPosition)
                    val newItem = getExpandableItemAt(newList, newItemPosition)
                    oldItem.title == newItem.title
                }
                TYPE_NOTEBOOK_STACK -> {
                    val oldItem = getExpandableItemAt(oldList, oldItemPosition)
                    val newItem = getExpandableItemAt(newList, newItemPosition)
                    // A stack that gains or loses all its children must rebind, because
                    // onBindGroupViewHolder shows the down arrow only when items is non-empty.
                    if (oldItem.items.isEmpty() != newItem.items.isEmpty()) {
                        return false
                    }

                    itemContentsEqual(getNotebookItemAt(oldList, oldItemPosition),
                            getNotebookItemAt(newList, newItemPosition))
                }
                TYPE_NOTEBOOK -> itemContentsEqual(getNotebookItemAt(oldList, oldItemPosition),
                        getNotebookItemAt(newList, newItemPosition))
                // There is at most one footer per list in practice, and it binds no data, so it
                // never needs rebinding.
                TYPE_REMOVE_FROM_SPACE_FOOTER ->
                    true
                else -> throw NotImplementedError("Missing type $oldType")
            }
        }

        /**
         * Identity rules: headers match by title, and notebooks and stacks by guid. Two items that
         * both have a null guid also count as the same item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldType = getViewType(oldList, oldItemPosition)
            val newType = getViewType(newList, newItemPosition)
            if (oldType != newType) {
                return false
            }

            return when (oldType) {
                TYPE_HEADER -> {
                    val oldItem = getExpandableItemAt(oldList, oldItemPosition)
                    val newItem = getExpandableItemAt(newList, newItemPosition)
                    oldItem.title == newItem.title
                }
                TYPE_NOTEBOOK, TYPE_NOTEBOOK_STACK -> {
                    val oldNotebook = getNotebookItemAt(oldList, oldItemPosition)
                    val newNotebook = getNotebookItemAt(newList, newItemPosition)
                    oldNotebook.guid == newNotebook.guid
                }
                TYPE_REMOVE_FROM_SPACE_FOOTER ->
                    true
                else -> throw NotImplementedError("Missing type $oldType")
            }
        }

        override fun getOldListSize() = oldList.visibleItemCount

        override fun getNewListSize() = newList.visibleItemCount

        /**
         * Checks only the fields drawn from the item itself. A change of selectedGuid is not part
         * of this comparison; notifyMatchingItems refreshes those rows instead.
         */
        private fun itemContentsEqual(oldItem: NotebookItem, newItem: NotebookItem): Boolean {
            return oldItem.name == newItem.name &&
                    oldItem.noteCount == newItem.noteCount &&
                    oldItem.notebookItemSelectionType == newItem.notebookItemSelectionType
        }
    }
    /**
     * Holds the guids of stacks the user has expanded. The group-level expand and collapse
     * callbacks add and remove entries, and updateData reads them.
     */
    private val expandedGroupGuids = mutableSetOf<String>()

    @State
    @JvmField var selectedGuid: String? = null
    /**
     * Set on every check change to whether the tapped item is a cooperation space. It is not reset
     * when the tap clears the selection.
     */
    @JvmField var checkedState: Boolean? = false

    fun getSelectedGuid(): String? {
        return selectedGuid
    }

    fun getCheckedState(): Boolean? {
        return checkedState
    }

    /**
     * Sets the selection without notifying the adapter. Rows that are already bound keep their old
     * checked look until they are rebound.
     */
    fun setSelectedGuid(newGuid: String?) {
        selectedGuid = newGuid
    }

    /**
     * The constructor accepts only ExpandableNotebookItem groups, which is what makes this cast
     * hold.
     */
    override fun getGroups(): MutableList<ExpandableNotebookItem> =
            super.getGroups() as MutableList<ExpandableNotebookItem>

    /**
     * Opens every stack whose isExpanded flag is set. Headers and the footer are never marked
     * expanded here.
     */
    init {
        for ((i, group) in expandableList.groups.withIndex()) {
            if (group is ExpandableNotebooks && group.isExpanded) {
                expandableList.expandedGroupIndexes[i] = true
            }
        }
    }

    /**
     * The old ExpandableList reference is captured before g(newData) runs, so the diff compares it
     * with the list held afterwards.
     */
    fun updateData(newData: List<ExpandableGroup<*>>) {
        val oldList = expandableList
        g(newData)
        // Re-expand the notebook stacks that were expanded before the data changed
        for ((i, group) in expandableList.groups.withIndex()) {
            // Either condition reopens a stack. A stack still flagged isExpanded therefore reopens
            // even if the user collapsed it. The indexes must be set before diffing, because
            // visibleItemCount depends on them.
            if (group is ExpandableNotebooks && (group.groupItem.guid in expandedGroupGuids || group.isExpanded)) {
                expandableList.expandedGroupIndexes[i] = true
            }
        }
        // The diff is computed synchronously on the calling thread.
        DiffUtil.calculateDiff(DiffCallback(oldList, expandableList)).dispatchUpdatesTo(this)
    }

    /**
     * positionStart is the first child's flat position, so the stack's own row is at positionStart
     * - 1. Only a row that is currently laid out gets its expand() call. Example: a stack at flat
     * 3 with 2 children gives positionStart 4 and itemCount 2, so rows 4-5 are inserted.
     */
    override fun onGroupExpanded(positionStart: Int, itemCount: Int) {
        val vh = recyclerView.findViewHolderForLayoutPosition(positionStart - 1) as? NotebookGroupViewHolder
        vh?.expand()
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount)
            // expandCollapseListener is this adapter, registered in the last init block, so this
            // ends in onGroupExpanded(group), which records the guid.
            if (expandCollapseListener != null) {
                val group = expandableList.getUnflattenedPosition(positionStart)
                expandCollapseListener.onGroupExpanded(getGroups()[group.groupPos])
            }
        }
    }

    /**
     * Mirrors onGroupExpanded. Nothing is notified or forwarded when the group has no children to
     * remove.
     */
    override fun onGroupCollapsed(positionStart: Int, itemCount: Int) {
        val vh = recyclerView.findViewHolderForLayoutPosition(positionStart - 1) as? NotebookGroupViewHolder
        vh?.collapse()
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount)
            if (expandCollapseListener != null) {
                // Unflattens the group row at positionStart - 1, because the removed children's
                // first position may now belong to the next group.
                val group = expandableList.getUnflattenedPosition(positionStart - 1)
                expandCollapseListener.onGroupCollapsed(getGroups()[group.groupPos])
            }
        }
    }

    /**
     * Child rows share the stack row layout and get a larger left padding to look indented.
     */
    override fun onBindChildViewHolder(holder: NotebookViewHolder, flatPos: Int, group: ExpandableGroup<*>, childIndex: Int) {
        val notebookItem = group.items[childIndex] as NotebookItem
        ViewUtils.setPaddingLeft(holder.contentView,
                context.resources.getDimensionPixelSize(R.dimen.notebook_picker_child_left_padding))
        holder.titleView.text = notebookItem.name
        // When a recycled holder is rebound to a different item, the previous info subscription is
        // disposed. Without this, stale results could land in the reused row.
        if (holder.itemView.tag != notebookItem) {
            holder.itemView.tag = notebookItem
            holder.itemCallback?.dispose()
            holder.itemCallback = null
        }
        // Only ENABLED rows accept taps. UNKNOWN rows are disabled yet drawn at full opacity,
        // because alphaFor returns 1.0 for them.
        val shouldEnable = notebookItem.notebookItemSelectionType == ItemState.ENABLED
        holder.itemView.isEnabled = shouldEnable
        val opacity = alphaFor(notebookItem.notebookItemSelectionType)
        holder.iconView.alpha = opacity
        holder.titleView.alpha = opacity
        holder.noteCountView.alpha = opacity
        holder.shareIconView.alpha = opacity
        holder.descriptionView.alpha = opacity
        holder.downArrowContainer.alpha = opacity
        holder.downArrowView.alpha = opacity
        // Because && binds tighter than ||, a match on remoteGuid counts only for items that are
        // not cooperation spaces. Example: selectedGuid "R" equals remoteGuid "R" and
        // isCooperationSpace is true, so the row is unchecked.
        val isChecked = selectedGuid != null && (selectedGuid == notebookItem.guid || selectedGuid == notebookItem.remoteGuid && !notebookItem.isCooperationSpace)
        setTextColorForState(holder.titleView, isChecked)
        holder.setChecked(isChecked)
        holder.setOnCheckChangedListener(this)
        // Runs once per holder-item pairing. The share icon and description are hidden first, the
        // lookup runs on the io scheduler, and the result is delivered on the main thread.
        if (holder.itemCallback == null) {
            holder.shareIconView.visibility = View.GONE
            holder.descriptionView.visibility = View.GONE
            holder.itemCallback = account.notebookHelper().getNotebookInfo(notebookItem.guid, notebookItem.isBusiness || notebookItem.isRemote)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ChildNotebookInfoConsumer(holder), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
        }
        holder.iconView.setImageResource(R.drawable.redesign_vd_notebook)
        holder.downArrowContainer.visibility = View.GONE
        // The count appears in brackets only when it is positive. A zero count hides the view, so
        // an old value cannot show through from a recycled row.
        if (notebookItem.noteCount > 0) {
            holder.noteCountView.text = context.getString(R.string.bracketed,
                    notebookItem.noteCount.toString())
            holder.noteCountView.visibility = View.VISIBLE
        } else {
            holder.noteCountView.visibility = View.GONE
        }
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, childViewType: Int): NotebookViewHolder {
        val view = inflater.inflate(R.layout.notebook_picker_row, parent, false)
        return NotebookViewHolder(view)
    }

    /**
     * Both the new and the old guid are notified before selectedGuid changes. The rebinds happen
     * later, at layout time, and see the updated value, so the old row loses its check and the new
     * row gains it.
     */
    override fun onChildCheckChanged(view: View, isChecked: Boolean, flatPos: Int) {
        val textView = view.findViewById<TextView>(R.id.title)
        setTextColorForState(textView, isChecked)
        val notebookItem = view.tag as NotebookItem
        val guid = notebookItem.guid
        checkedState = notebookItem.isCooperationSpace

        // Notify the guid for the new checked child
        guid?.let { notifyMatchingItems(it) }

        // Notify the guid for the old checked child
        selectedGuid?.let { notifyMatchingItems(it) }
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, null, null, "onChildCheckChanged new checked guid = $guid old guid = $selectedGuid flatPos=$flatPos")
        }
        // Works as a toggle. Example: with "A" selected, tapping "B" selects "B", and tapping "B"
        // again sets the selection to null. A tapped item with a null guid also clears the
        // selection.
        selectedGuid = if (selectedGuid == guid) {
            null
        } else {
            guid
        }
        notebookOnClickListener.onClick()
    }

    /**
     * The holder casts match the classes that onCreateGroupViewHolder creates for each view type.
     */
    override fun onBindGroupViewHolder(holder: GroupViewHolder, flatPos: Int, group: ExpandableGroup<*>) {
        if (group is ExpandableNotebooks) {
            val groupViewHolder = holder as NotebookGroupViewHolder
            groupViewHolder.titleView.text = group.title
            if (groupViewHolder.itemView.tag != group.groupItem) {
                groupViewHolder.itemView.tag = group.groupItem
                groupViewHolder.itemCallback?.dispose()
                groupViewHolder.itemCallback = null
            }
            val shouldEnable = group.groupItem.notebookItemSelectionType == ItemState.ENABLED
            groupViewHolder.itemView.isEnabled = shouldEnable
            val opacity = alphaFor(group.groupItem.notebookItemSelectionType)
            groupViewHolder.iconView.alpha = opacity
            groupViewHolder.titleView.alpha = opacity
            groupViewHolder.noteCountView.alpha = opacity
            groupViewHolder.shareIconView.alpha = opacity
            groupViewHolder.descriptionView.alpha = opacity
            groupViewHolder.downArrowContainer.alpha = opacity
            groupViewHolder.downArrowView.alpha = opacity
            // Uses the same checked rule as child rows, applied to the stack's own groupItem.
            val isChecked = selectedGuid != null && (selectedGuid == group.groupItem.guid || selectedGuid == group.groupItem.remoteGuid && !group.groupItem.isCooperationSpace)
            setTextColorForState(groupViewHolder.titleView, isChecked)
            groupViewHolder.setChecked(isChecked)
            groupViewHolder.setOnCheckChangedListener(this)
            if (groupViewHolder.itemCallback == null) {
                groupViewHolder.shareIconView.visibility = View.GONE
                groupViewHolder.descriptionView.visibility = View.GONE
                groupViewHolder.itemCallback = account.notebookHelper().getNotebookInfo(group.groupItem.guid, group.groupItem.isBusiness || group.groupItem.isRemote)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(GroupNotebookInfoConsumer(groupViewHolder), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
            }
            // Workspace groups use the space icon; every other stack uses the notebook icon.
            groupViewHolder.iconView.setImageResource(if (group.groupItem.isWorkspaceGuid) R.drawable.redesign_vd_nav_space else R.drawable.redesign_vd_notebook)
            // The down arrow is hidden for stacks with no children, since there is nothing to
            // expand.
            groupViewHolder.downArrowView.visibility = if (group.items.isEmpty()) View.GONE else View.VISIBLE
            // A new listener is built on each bind, capturing this bind's flat position and
            // holder.
            groupViewHolder.downArrowContainer.setOnClickListener(DownArrowClickListener(this, group, flatPos, groupViewHolder))
            if (group.groupItem.noteCount > 0) {
                groupViewHolder.noteCountView.text = context.getString(R.string.bracketed,
                        group.groupItem.noteCount.toString())
                groupViewHolder.noteCountView.visibility = View.VISIBLE
            } else {
                groupViewHolder.noteCountView.visibility = View.GONE
            }
        } else if (group is ExpandableHeader) {
            val groupViewHolder = holder as HeaderGroupViewHolder
            val header = group
            // The divider is hidden only when the header is the very first row.
            if (flatPos == 0) {
                groupViewHolder.dividerView.visibility = View.GONE
            } else {
                groupViewHolder.dividerView.visibility = View.VISIBLE
            }
            groupViewHolder.titleView.text = header.title
            // Headers should never respond to clicks.
            groupViewHolder.titleView.isClickable = false
        } else if (group is RemoveFromSpaceFooter) {
            val groupViewHolder = holder as FooterGroupViewHolder
            val footer = group
            val view = groupViewHolder.view.findViewById<TextView>(R.id.remove_from_space)
            // The footer's own listener handles removal; the adapter adds no logic of its own.
            view.setOnClickListener(footer.listener)
        }
    }

    /**
     * Stacks use the same row layout as child notebooks. Any other view type throws.
     */
    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        when (viewType) {
            TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.notebook_picker_header, parent,
                        false)
                return HeaderGroupViewHolder(view)
            }
            TYPE_NOTEBOOK_STACK -> {
                val view = inflater.inflate(R.layout.notebook_picker_row, parent,
                        false)
                return NotebookGroupViewHolder(view)
            }
            TYPE_REMOVE_FROM_SPACE_FOOTER -> {
                val view = inflater.inflate(R.layout.remove_from_space, parent,
                        false)
                return FooterGroupViewHolder(view)
            }
            else -> throw NotImplementedError()
        }
    }

    /**
     * Rebuilds flat positions by hand. Each stack takes one row plus its children, but only while
     * it is expanded. Each other group adds one row plus its item count, without checking
     * expansion. Example: [Header with no items, Stack S expanded with c1 and c2, Stack T] puts S
     * at 1, c1 at 2, c2 at 3 and T at 4.
     */
    private fun notifyMatchingItems(guid: String) {
        var flatPos = 0
        val updates: MutableList<PositionRef> = ArrayList()
        var groupIndex = 0
        for (group in getGroups()) {
            if (group is ExpandableNotebooks) {
                // Matches on guid or remoteGuid, with no cooperation-space check, so this may
                // refresh more rows than are actually checked.
                if (group.groupItem.guid == guid || group.groupItem.remoteGuid == guid) {
                    updates.add(PositionRef(groupIndex, -1, flatPos))
                }
                flatPos++
                var isExpanded = isGroupExpanded(flatPos - 1)
                if (isExpanded) {
                    var childIndex = 0
                    for (item in group.items) {
                        val item1 = item as NotebookItem
                        if (item1.guid == guid || item1.remoteGuid == guid) {
                            updates.add(PositionRef(groupIndex, childIndex, flatPos))
                        }
                        flatPos++
                        childIndex++
                    }
                }
            } else {
                flatPos += 1 + group.items.size
            }
            groupIndex++
        }
        for ((_, _, flatPos1) in updates) {
            if (flatPos1 >= 0) {
                notifyItemChanged(flatPos1)
            }
        }
    }

    /**
     * Only TYPE_NOTEBOOK is a child type, so the library treats every other type as a group row.
     */
    override fun isGroup(viewType: Int): Boolean {
        return viewType == TYPE_HEADER || viewType == TYPE_NOTEBOOK_STACK || viewType == TYPE_REMOVE_FROM_SPACE_FOOTER
    }

    /**
     * Only DISABLED rows are dimmed, to 0.35.
     */
    private fun alphaFor(state: ItemState): Float {
        return when (state) {
            ItemState.DISABLED -> 0.35f
            ItemState.ENABLED, ItemState.UNKNOWN -> 1.0f
        }
    }

    private fun setTextColorForState(textView: TextView, isChecked: Boolean) {
        textView.setTextColor(context.resources.getColor(
                if (isChecked) R.color.redesign_color_green else R.color.gray_43))
    }

    /**
     * Reached through expandCollapseListener. The !! throws if a stack's groupItem has a null
     * guid.
     */
    override fun onGroupExpanded(group: ExpandableGroup<*>?) {
        if (group is ExpandableNotebooks) {
            val guid = group.groupItem.guid!!
            expandedGroupGuids += guid
        }
    }

    override fun onGroupCollapsed(group: ExpandableGroup<*>?) {
        if (group is ExpandableNotebooks) {
            val guid = group.groupItem.guid!!
            expandedGroupGuids -= guid
        }
    }

    /**
     * The child type, 1, is kept apart from the group types 101-103 so that isGroup can tell them
     * apart.
     */
    companion object {
        private const val TYPE_HEADER = 101
        private const val TYPE_NOTEBOOK_STACK = 102
        private const val TYPE_REMOVE_FROM_SPACE_FOOTER = 103
        private const val TYPE_NOTEBOOK = 1
    }

    /**
     * Runs after the first init block, in declaration order, and routes the library's group
     * callbacks to the onGroupExpanded and onGroupCollapsed overloads above.
     */
    init {
        setOnGroupExpandCollapseListener(this)
    }
}
