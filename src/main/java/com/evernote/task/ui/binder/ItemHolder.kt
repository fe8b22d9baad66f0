/*
 * Binds a task item into a recycled list row: a count badge, a title with a leading icon, the
 * title's layout weight, and click handlers. Header items get a centered, regular-weight title
 * that wraps its content, while other items get a bold title that fills the row by weight.
 */
package com.evernote.task.ui.binder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evernote.task.model.Task2
import com.evernote.task.model.TaskHeaderItem
import com.evernote.task.model.TaskItem
import com.evernote.task.ui.TaskItemClickListener
import com.obnevio.verse.R

class ItemHolder(private val containerView: View) : ViewHolder(containerView) {
  fun <T : TaskItem> bind(task: T, itemClick: TaskItemClickListener) {
    val tvNum = containerView.findViewById<TextView>(R.id.tv_num)
    if (tvNum != null) {
      tvNum.text = task.getItemCount()?.toString()
      // A null count is treated as zero, so the badge shows only for positive counts; for example,
      // 3 shows "3" and 0 hides it.
      tvNum.visibility = if ((task.getItemCount() ?: 0) > 0) View.VISIBLE else View.GONE
    }
    val tvTitle = containerView.findViewById<TextView>(R.id.tv_title)
    val isTitle = task is TaskHeaderItem
    if (tvTitle != null) {
      tvTitle.text = task.getItemTitle()
      val paint = tvTitle.paint
      paint.isFakeBoldText = !isTitle
      val drawable = ContextCompat.getDrawable(tvTitle.context, task.getItemIcon())
      // Bounds must be set for setCompoundDrawables to draw the icon at its minimum size.
      drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
      tvTitle.setCompoundDrawables(drawable, null, null, null)
      tvTitle.setGravity(if (isTitle) Gravity.CENTER else Gravity.CENTER_VERTICAL)
      val l = tvTitle.layoutParams
      if (l is LinearLayoutCompat.LayoutParams) {
        l.width = if (isTitle) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        l.weight = if (isTitle) 0f else 1f
      }
      tvTitle.layoutParams = l as? LinearLayoutCompat.LayoutParams
    }
    containerView.setOnClickListener(ItemClickListener(isTitle, task, itemClick))
    // Non-Task2 rows get null, so a recycled view drops any long-click handler left from an
    // earlier bind.
    containerView.setOnLongClickListener(if (task is Task2) ItemLongClickListener(task, tvTitle, itemClick) else null)
  }

}
