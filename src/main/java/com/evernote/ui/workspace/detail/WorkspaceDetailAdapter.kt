/*
 * Shows a workspace's notebooks and notes in a RecyclerView as up to two sections, each a header
 * row followed by its item rows. ItemLayout turns flat adapter positions into headers and items,
 * and every adapter callback reads the current ItemLayout. Updating the lists replaces that layout
 * as a whole, and notifyDataSetChanged diffs the old layout against the new one so RecyclerView
 * animates the change. Row clicks go into a PublishRelay and the sort order lives in a
 * BehaviorRelay seeded with the initial order. Callers observe both through the stream methods,
 * and the header's arrow both writes the inverted order and reacts to each new value.
 */
package com.evernote.ui.workspace.detail

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evernote.database.dao.NoteWorkspaceItem
import com.evernote.database.dao.NotebookWorkspaceItem
import com.evernote.database.dao.WorkspaceItem
import com.evernote.database.dao.WorkspaceOrder
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.dip

class WorkspaceDetailAdapter(notebooks: List<NotebookWorkspaceItem>, notes: List<NoteWorkspaceItem>, initialOrder: WorkspaceOrder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every position lookup reads this snapshot, so it must be swapped before RecyclerView is
     * notified, as notifyDataSetChanged does.
     */
    private var itemLayout: ItemLayout = ItemLayout(notebooks, notes)
    /**
     * Handed to every item holder on bind, and each click emits the bound item; nothing is
     * replayed, so subscribers see only clicks made after they subscribe.
     */
    private val itemClicks: PublishRelay<WorkspaceItem> = PublishRelay.create()
    /**
     * Seeded with the initial order, so it always has a value; new subscribers get the current
     * order at once, which the header arrow's value!! relies on.
     */
    private val sortOrderRelay: BehaviorRelay<WorkspaceOrder> = BehaviorRelay.createDefault(initialOrder)

    /**
     * Fixed once built. An empty list gets no header and no rows, and its header index is -1.
     */
    private class ItemLayout(private val notebooks: List<NotebookWorkspaceItem>, private val notes: List<NoteWorkspaceItem>) {
        val notebookHeaderIndex: Int
        val noteHeaderIndex: Int
        val totalCount: Int
        val noteCount: Int = notes.size

        init {
            // Example: 2 notebooks and 3 notes give notebook header 0, notebooks 1-2, note header
            // 3, notes 4-6 and totalCount 7. With no notebooks the note header is 0, and with both
            // empty totalCount is 0.
            var index = 0
            if (notebooks.isNotEmpty()) {
                notebookHeaderIndex = index++
                index += notebooks.size
            } else {
                notebookHeaderIndex = -1
            }
            if (notes.isNotEmpty()) {
                noteHeaderIndex = index++
                index += notes.size
            } else {
                noteHeaderIndex = -1
            }
            totalCount = index
        }

        fun getItem(position: Int): WorkspaceItem =
                when (getViewType(position)) {
                    // A present notebook header is always at 0, so notebooks are offset by exactly
                    // one.
                    ViewType.NOTEBOOK -> notebooks[position - 1]
                    ViewType.NOTE -> {
                        // Subtracts the note header and, when notebooks exist, their header and
                        // rows too; in the example, position 4 gives 3, then 3 - 1 - 2 = 0.
                        var index = position - 1
                        if (notebooks.isNotEmpty()) {
                            index--
                            index -= notebooks.size
                        }
                        notes[index]
                    }
                    else -> throw IndexOutOfBoundsException("Position $position, notebooks size ${notebooks.size}, notes size ${notes.size}")
                }

        // Headers are matched first. An empty section yields a range such as 0..-1 that matches
        // nothing, so a -1 header index never claims a row. Positions outside 0 until totalCount
        // throw here, and getItem on a header row throws IndexOutOfBoundsException.
        fun getViewType(position: Int): ViewType =
                when {
                    position == notebookHeaderIndex -> ViewType.NOTEBOOK_HEADER
                    position == noteHeaderIndex -> ViewType.NOTE_HEADER
                    position in (noteHeaderIndex + 1)..(noteHeaderIndex + notes.size) -> ViewType.NOTE
                    position in (notebookHeaderIndex + 1)..(notebookHeaderIndex + notebooks.size) -> ViewType.NOTEBOOK
                    else -> throw NotImplementedError()
                }
    }

    /**
     * The ordinal is the RecyclerView view type, and both headers inflate the same layout.
     */
    enum class ViewType(@LayoutRes val layout: Int) {
        NOTEBOOK_HEADER(R.layout.workspace_header_item),
        NOTE_HEADER(R.layout.workspace_header_item),
        NOTEBOOK(R.layout.workspace_notebook_item),
        NOTE(R.layout.workspace_note_item)
    }

    init {
        // With stable ids, getItemId must give each row a fixed id.
        setHasStableIds(true)
    }

    fun notifyDataSetChanged(notebooks: List<NotebookWorkspaceItem>, notes: List<NoteWorkspaceItem>) {
        // Both layouts are captured so the callback compares them while itemLayout already points
        // at the new one for any binds that dispatch triggers.
        val oldLayout = itemLayout
        val newLayout = ItemLayout(notebooks, notes)
        itemLayout = newLayout
        // Moves are detected, so rows that change position animate as moves rather than as a
        // remove plus an insert.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Any two rows of the same type count as the same item, so content checks alone
                // decide which of them get rebound.
                return oldLayout.getViewType(oldItemPosition) == newLayout.getViewType(newItemPosition)
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // DiffUtil calls this only for pairs that passed areItemsTheSame, so the new row
                // has the same type and getItem cannot throw.
                return when (oldLayout.getViewType(oldItemPosition)) {
                    ViewType.NOTEBOOK, ViewType.NOTE -> oldLayout.getItem(oldItemPosition) == newLayout.getItem(newItemPosition)
                    // The header at position 0 is the one that shows the sort control. A header
                    // moving to or from 0, such as the note header once notebooks appear, is
                    // reported changed and rebinds to show or hide the control.
                    ViewType.NOTEBOOK_HEADER, ViewType.NOTE_HEADER -> oldItemPosition == newItemPosition || (oldItemPosition != 0 && newItemPosition != 0)
                }
            }

            override fun getOldListSize(): Int = oldLayout.totalCount

            override fun getNewListSize(): Int = newLayout.totalCount
        }, true).dispatchUpdatesTo(this)
    }

    /**
     * Swaps the data without dispatching any update, so RecyclerView does not learn of the change
     * from this call.
     */
    fun replaceItems(notebooks: List<NotebookWorkspaceItem>, notes: List<NoteWorkspaceItem>) {
        itemLayout = ItemLayout(notebooks, notes)
    }

    fun itemClickStream(): Observable<WorkspaceItem> =
            itemClicks

    fun sortOrderStream(): Observable<WorkspaceOrder> =
            sortOrderRelay

    override fun getItemCount(): Int = itemLayout.totalCount

    /**
     * Headers get the fixed ids 0 and 1, and items get the hash of the item, so an equal item
     * keeps its id across updates.
     */
    override fun getItemId(position: Int): Long =
            when (itemLayout.getViewType(position)) {
                ViewType.NOTEBOOK_HEADER -> 0L
                ViewType.NOTE_HEADER -> 1L
                ViewType.NOTEBOOK, ViewType.NOTE -> itemLayout.getItem(position).hashCode().toLong()
            }

    /**
     * onCreateViewHolder turns this ordinal back into the enum with values(), so the two must stay
     * in step.
     */
    override fun getItemViewType(position: Int): Int = itemLayout.getViewType(position).ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder not created by this adapter fails this cast.
        holder as DetailViewHolder
        val viewType = itemLayout.getViewType(position)
        // For the last notebook, with 2 notebooks and 3 notes (total 7), 7 - 3 - 2 = 2 is that
        // row. The last note is always totalCount - 1.
        when (holder) {
            is DetailViewHolder.NotebookViewHolder -> holder.bind(itemLayout.getItem(position) as NotebookWorkspaceItem,
                    itemClicks,
                    /*last notebook: right before the note header, or the last item when there are no notes*/
                    position == (if (itemLayout.noteCount > 0) itemLayout.totalCount - itemLayout.noteCount - 2 else itemLayout.totalCount - 1))
            is DetailViewHolder.NoteViewHolder -> holder.bind(itemLayout.getItem(position) as NoteWorkspaceItem,
                    itemClicks,
                    position == itemLayout.totalCount - 1)
            is DetailViewHolder.HeaderViewHolder -> holder.bind(
                    viewType,
                    /*show sort order when notebook header is visible, or we don't have notebooks*/(viewType == ViewType.NOTEBOOK_HEADER) ||
                            itemLayout.notebookHeaderIndex < 0,
                    sortOrderRelay)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        ViewType.values()[viewType].let { type ->
            val itemView = LayoutInflater.from(parent.context).inflate(type.layout, parent, false)
            return when (type) {
                ViewType.NOTEBOOK -> DetailViewHolder.NotebookViewHolder(itemView)
                ViewType.NOTE -> DetailViewHolder.NoteViewHolder(itemView)
                ViewType.NOTEBOOK_HEADER, ViewType.NOTE_HEADER -> DetailViewHolder.HeaderViewHolder(itemView)
            }
        }
    }

    /**
     * Sealed, so the bind dispatch in onBindViewHolder covers every holder kind.
     */
    sealed class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal class NotebookViewHolder(itemView: View) : DetailViewHolder(itemView) {
            private val context = itemView.context
            private val titleView = itemView.findViewById<TextView>(R.id.title)
            private val descriptionView = itemView.findViewById<TextView>(R.id.description)
            private val noteCountView: TextView = itemView.findViewById(R.id.textView_note_count)
            private val dividerView = itemView.findViewById<View>(R.id.divider)

            @SuppressLint("SetTextI18n")
            fun bind(data: NotebookWorkspaceItem, relay: PublishRelay<WorkspaceItem>, isLast: Boolean) {
                itemView.setOnClickListener { relay.accept(data) }
                titleView.text = data.title
                // Shows the size of the notebook's note list in parentheses.
                noteCountView.text = "(${data.notes.size})"
                if (data.updated >= 0) {
                    // we have a date, show it
                    val date = DateUtils.formatDateTime(context, data.updated, DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_YEAR).uppercase()
                    descriptionView.text = date
                    descriptionView.visibility = View.VISIBLE
                } else {
                    // we don't have a date, hide the view
                    descriptionView.visibility = View.GONE
                }
                // The last row drops its divider and adds 16dp bottom padding, while other rows
                // keep the divider and 0 bottom padding.
                if (isLast) {
                    dividerView.visibility = View.GONE
                    itemView.setPadding(0, context.dip(16), 0, context.dip(16))
                } else {
                    dividerView.visibility = View.VISIBLE
                    itemView.setPadding(0, context.dip(16), 0, 0)
                }
            }
        }

        internal class NoteViewHolder(itemView: View) : DetailViewHolder(itemView) {
            private val context = itemView.context
            private val titleView = itemView.findViewById<TextView>(R.id.title)
            private val descriptionView = itemView.findViewById<TextView>(R.id.description)
            private val dividerView = itemView.findViewById<View>(R.id.divider)

            /**
             * Follows the same binding steps as the notebook holder, without a note count.
             */
            fun bind(data: NoteWorkspaceItem, relay: PublishRelay<WorkspaceItem>, isLast: Boolean) {
                itemView.setOnClickListener { relay.accept(data) }
                titleView.text = data.title
                if (data.updated >= 0) {
                    // we have a date, show it
                    val date = DateUtils.formatDateTime(context, data.updated, DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_YEAR).uppercase()
                    descriptionView.text = date
                    descriptionView.visibility = View.VISIBLE
                } else {
                    // we don't have a date, hide the view
                    descriptionView.visibility = View.GONE
                }
                // Only the last row of the whole list ends without a divider.
                if (isLast) {
                    dividerView.visibility = View.GONE
                    itemView.setPadding(0, context.dip(16), 0, context.dip(16))
                } else {
                    dividerView.visibility = View.VISIBLE
                    itemView.setPadding(0, context.dip(16), 0, 0)
                }
            }
        }

        internal class HeaderViewHolder(itemView: View) : DetailViewHolder(itemView) {
            private val titleView: TextView = itemView.findViewById(R.id.title)
            private val sortOrderView: TextView = itemView.findViewById(R.id.sort_order)
            private val arrowView: ImageView = itemView.findViewById(R.id.down_arrow)
            private var orderSubscription: Disposable? = null
            /**
             * Item view types are rejected. The sort label and arrow appear only when
             * showSortOrder is true.
             */
            fun bind(type: ViewType, showSortOrder: Boolean, orderRelay: BehaviorRelay<WorkspaceOrder>) {
                when (type) {
                    ViewType.NOTEBOOK_HEADER -> titleView.setText(R.string.notebooks)
                    ViewType.NOTE_HEADER -> titleView.setText(R.string.notes)
                    else -> throw IllegalArgumentException()
                }
                sortOrderView.visibility = if (showSortOrder) View.VISIBLE else View.GONE
                arrowView.visibility = if (showSortOrder) View.VISIBLE else View.GONE

                // Without this a recycled header would keep animating its arrow for the order
                // subscription of an earlier bind.
                orderSubscription?.dispose()
                orderSubscription = null
                if (showSortOrder) {
                    // Writes the inverse of the current order; the subscription below then sees
                    // the new value and turns the arrow.
                    arrowView.setOnClickListener { orderRelay.accept(orderRelay.value!!.inverted()) }
                    // Each bind replaces the previous subscription. The BehaviorRelay
                    // replays the current order immediately, so the arrow snaps to match it on
                    // bind.
                    orderSubscription = orderRelay.subscribe {
                        // Full duration for a 180 degree turn. Shorter turns get time in
                        // proportion, so the arrow moves at a steady speed.
                        val duration = 200L
                        when (it!!) {
                            WorkspaceOrder.ASC -> {
                                sortOrderView.setText(R.string.recently_updated)
                                // Remaining turn toward 180: from rotation 0, ang is 0 and the
                                // animation takes 200ms; from 90, ang is 90 and it takes 100ms.
                                val ang = Math.abs(180f - arrowView.rotation) % 180
                                arrowView.animate()
                                        .rotation(180f)
                                        .setDuration(duration - (ang / 180f * duration).toLong())
                                        .start()
                            }
                            WorkspaceOrder.DESC -> {
                                sortOrderView.setText(R.string.recently_updated)
                                // Maps rotations past 180 into the negative range, for example 270
                                // to -90, so the arrow turns back to 0 the short way.
                                if (arrowView.rotation % 360 > 180f) {
                                    arrowView.rotation = arrowView.rotation % 360 - 360f
                                }
                                // From 180 this gives 0 and a 200ms turn, and from -90 it gives 90
                                // and a 100ms turn.
                                val ang = (arrowView.rotation + 360) % 180
                                arrowView.animate()
                                        .rotation(0f)
                                        .setDuration(duration - (ang / 180f * duration).toLong())
                                        .start()
                            }
                        }
                    }
                }
            }
        }
    }
}
