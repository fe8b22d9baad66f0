/*
 * Renders a shareable list of tasks inside a constraint layout and can save the view itself as an
 * image in the device's picture library. ShareListAdapter binds each Task to a ShareListViewHolder
 * row, which shows the task title and a state icon. Finished tasks are drawn in a different colour
 * and struck through. saveTaskListImage snapshots whatever the view shows at the moment it runs.
 */
package com.evernote.task.ui.widget

import android.content.Context
import android.graphics.Paint
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evernote.task.model.Task
import com.evernote.util.ToastUtils
import com.evernote.util.ViewUtils
import com.obnevio.verse.R

class ShareTaskListView : ConstraintLayout {

    constructor(context: Context) : super(context)

    /**
     * Inflates the share layout with this view as its root, so the layout's children become
     * children of this ConstraintLayout.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        View.inflate(context, R.layout.task_list_share_view, this)
    }

    /**
     * The snapshot runs 100 ms later on the view's message queue, which gives pending layout a
     * chance to finish first. The title is passed as both the image title and its description. A
     * toast appears only when both the bitmap and the insert succeed; otherwise nothing is
     * reported.
     */
    fun saveTaskListImage(taskListTitle: String) {
        postDelayed({
            val taskView = ViewUtils.createBitmap(this)
            if (taskView != null && MediaStore.Images.Media.insertImage(context.contentResolver, taskView, taskListTitle, taskListTitle) != null) {
                ToastUtils.showToast(R.string.picture_save_album)
            }
        }, 100)
    }


    inner class ShareListAdapter(private val tasks: List<Task>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return tasks.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val shareHolder = holder as ShareListViewHolder
            val task = tasks[position]
            with(shareHolder) {
                titleView.text = task.title
                // Both branches set the colour and paint flags outright because rows are recycled,
                // so a row reused from a finished task would otherwise keep its strike-through.
                if (task.isTaskFinished) {
                    titleView.setTextColor(0xFFA6A6A6.toInt())
                    titleView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                } else {
                    titleView.setTextColor(0xFF363636.toInt())
                    // Only anti-aliasing is kept, so the strike-through is cleared.
                    titleView.paintFlags = Paint.ANTI_ALIAS_FLAG
                }
                stateView.setImageResource(if (task.isTaskFinished) R.drawable.task_finished_img else R.drawable.ic_task_state_uncomplete)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ShareListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.share_task_list_item, parent, false))
        }
    }

    inner class ShareListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.share_task_item_title)
        val stateView: ImageView = itemView.findViewById(R.id.share_task_item_state)
    }
}
