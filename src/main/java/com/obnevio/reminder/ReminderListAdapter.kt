/*
 * Flattens grouped reminder notes into one RecyclerView list in which each group adds a header row
 * followed by its child rows. setHelper copies the helper's groups and refreshes the list. After
 * that, each position is mapped through the helper's getGroupIndex, the group's headerPosition and
 * startPosition, and getCursorPosition to reach the helper's row data. Child rows show a title, a
 * due date and a completion toggle whose clicks restyle the row at once and report to the
 * ReminderItemListener.
 */
package com.obnevio.reminder

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evernote.ui.helper.NoteHelper
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import ui.theme.util.ThemeUtils

import java.util.Locale

class ReminderListAdapter(
    private val context: Context,
    private val callback: ReminderItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts with a helper for the current account; setHelper replaces it along with the group
     * list.
     */
    private var helper = NoteHelper(AppGlobals.accountManager().getAccount())

    /**
     * Stays empty until setHelper runs, so the list shows no rows before then.
     */
    private var groups: ArrayList<NoteHelper.ReverseOrderResult> = arrayListOf()

    /**
     * Header rows use view type 1; every other row is type 0.
     */
    private val headerViewType = 1

    /**
     * A true b marks an open reminder: plain title in the secondary color and a green date. False
     * marks a completed one: struck-through title, tertiary color and a gray date. Strike-through
     * is only flipped when its current state differs, so repeated calls leave the flags as they
     * are.
     */
    private fun updateItemStyle(b: Boolean, viewHolder: ReminderViewHolder, paintFlags: Int) {
        var draw: Drawable? = null
        if (b) {
            viewHolder.checkbox.setImageResource(R.drawable.redesign_vd_shortcut_unselect)
            if (paintFlags and Paint.STRIKE_THRU_TEXT_FLAG == Paint.STRIKE_THRU_TEXT_FLAG) {
                viewHolder.titleView.paintFlags =
                    paintFlags xor Paint.STRIKE_THRU_TEXT_FLAG
            }
            viewHolder.titleView.setTextColor(
                ThemeUtils.resolveColor(
                    context, R.attr.typeSecondary
                )
            )
            draw = context.resources.getDrawable(R.drawable.redesign_vd_reminder_mini_green)
        } else {
            viewHolder.checkbox.setImageResource(R.drawable.redesign_vd_reminder_finish)
            if (paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != Paint.STRIKE_THRU_TEXT_FLAG) {
                viewHolder.titleView.paintFlags =
                    paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            viewHolder.titleView.setTextColor(
                ThemeUtils.resolveColor(
                    context, R.attr.typeTertiary
                )
            )
            draw = context.resources.getDrawable(R.drawable.redesign_vd_reminder_mini_gray)
        }

        viewHolder.dateView.setTextColor(
            if (b) context.resources.getColor(R.color.redesign_color_green) else context.resources.getColor(
                R.color.gray_aa
            )
        )
        viewHolder.dateView.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null)
    }

    // One header row per group plus the group's child rows
    override fun getItemCount() = if (groups.isNotEmpty()) {
        // Example: two groups with 3 and 4 children give 2 + 3 + 4 = 9 rows.
        var itemCount = groups.size
        groups.forEach {
            itemCount += it.childCount
        }
        itemCount
    } else {
        0
    }

    /**
     * A position is a header only if it equals its group's headerPosition; with a header at 4,
     * position 4 is type 1 and position 5 is type 0.
     */
    override fun getItemViewType(position: Int) =
        if (getGroup(helper?.getGroupIndex(position, groups) ?: 0).headerPosition == position) {
            headerViewType
        } else {
            0
        }

    /**
     * Throws IndexOutOfBoundsException when groupPosition is outside the copied list.
     */
    fun getGroup(groupPosition: Int) = groups[groupPosition]

    fun setHelper(h: NoteHelper) {
        helper = h
        // Clearing before the copy drops the old groups; a null group list leaves zero rows.
        groups.clear()
        if (helper.getGroups() != null) {
            groups.addAll(helper.getGroups())
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupPosition = helper?.getGroupIndex(position, groups) ?: 0
        val group = getGroup(groupPosition)
        // For a child, this counts from the row after the header: a header at 4 and position 6
        // give 1, and adding a startPosition of 3 passes 4 to getCursorPosition. Header rows
        // compute -1 here but never use it.
        val childPosition = position - group.headerPosition - 1
        if (getItemViewType(position) == headerViewType) {
            val viewHolder = holder as ReminderHeaderViewHolder
            viewHolder.title.text = group.title
        } else {
            val viewHolder = holder as ReminderViewHolder
            val myChildPosition = childPosition + getGroup(groupPosition).startPosition
            val pos = helper.getCursorPosition(myChildPosition)
            viewHolder.titleView.text = helper.getTitle(pos)

            val guid = helper.getGuid(pos)
            viewHolder.guid = guid
            val timeStamp = helper.getTaskDueDate(pos)
            val complete = helper.getTaskCompleteDate(pos)
            // A due date of 0 hides the date label; otherwise the helper's formatted date is shown
            // upper-cased in the default locale.
            if (timeStamp == 0L) {
                viewHolder.dateView.visibility = View.GONE
            } else {
                var date = helper.getTaskDueDateS(pos)
                date = date.uppercase(Locale.getDefault())
                viewHolder.dateView.visibility = View.VISIBLE
                viewHolder.dateView.text = date
            }

            // A completion date of 0 means the reminder is still open.
            var b = complete == 0L
            // The flags are captured once at bind time; each click toggles relative to the view's
            // current flags.
            val originalPaintFlag = viewHolder.titleView.paintFlags
            updateItemStyle(b, viewHolder, originalPaintFlag)
            viewHolder.titleView.isEnabled = helper.isEnabled(pos)

            // The click flips local state and restyles the row immediately, then reports the new
            // state. The date click listener is attached at bind time.
            viewHolder.checkbox.setOnClickListener { view ->
                b = !b
                updateItemStyle(b, viewHolder, viewHolder.titleView.paintFlags)
                callback.onDoneChanged(view, pos, b)
            }
            viewHolder.dateView.setOnClickListener {
                // The checkbox, not the date label, is handed to the callback along with the row's
                // cursor position.
                callback.onSetDateClick(viewHolder.checkbox, pos)
            }
            holder.itemView.setOnClickListener {
                callback.onNoteClick(pos, viewHolder.itemView)
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Both layouts are inflated with attachToRoot false because RecyclerView attaches the
        // views itself.
        if (viewType == headerViewType) {
            return ReminderHeaderViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.redesign_reminder_item_header,
                    viewGroup, false
                )
            )
        }

        return ReminderViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.redesign_reminder_item,
                viewGroup, false
            )
        )
    }

}
