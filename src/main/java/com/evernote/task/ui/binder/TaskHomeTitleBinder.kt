/*
 * Shows a string title row in a MultiType list, with an add button whose clicks go to the listener
 * passed to the binder. The binder inflates the row, and each bind writes the title and
 * re-attaches that shared listener.
 */
package com.evernote.task.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

class TaskHomeTitleBinder(val addTaskClick: View.OnClickListener) : ItemViewBinder<String, ViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_task_home_title, parent, false))
  }

  /**
   * The cast holds because onCreateViewHolder only creates this inner holder.
   */
  override fun onBindViewHolder(holder: ViewHolder, title: String) {
    (holder as ItemHolder).bindTitle(title)
  }

  inner class ItemHolder(private val containerView: View) : ViewHolder(
    containerView
  ) {
    fun bindTitle(title: String) {
      val tvTitle = containerView.findViewById<TextView>(R.id.tv_title)
      tvTitle?.text = title
      containerView.findViewById<View>(R.id.tv_add_list)!!
        .setOnClickListener(addTaskClick)
    }
  }
}
