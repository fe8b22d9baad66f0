package com.evernote.task.ui.binder

import android.view.View
import android.widget.TextView
import com.evernote.task.model.TaskItem
import com.evernote.task.ui.TaskItemClickListener

/** A tap opens the list; heading cells do nothing. */
internal class ItemClickListener(
    private val isTitle: Boolean,
    private val item: TaskItem,
    private val itemClick: TaskItemClickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!isTitle) itemClick.onTaskListClicked(item.getItemGuid(), item.getItemTitle())
    }
}

/** A long press on a list of the user's own offers to edit it. */
internal class ItemLongClickListener(
    private val item: TaskItem,
    private val titleView: TextView?,
    private val itemClick: TaskItemClickListener
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        itemClick.showTaskListMenu(item.getItemGuid(), titleView?.text?.toString() ?: item.getItemTitle())
        return true
    }
}
