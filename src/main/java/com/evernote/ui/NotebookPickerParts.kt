package com.evernote.ui

import android.view.View
import android.widget.TextView
import com.evernote.ui.helper.NotebookHelper
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import io.reactivex.functions.Consumer

/** Told when the user picks (or clears) a notebook in the picker. */
interface NotebookOnClickListener {
    fun onClick()
}

/** Where a notebook sits in the picker: its group, its index in the group (-1 for the group row) and its flat row. */
data class PositionRef(val groupIndex: Int, val childIndex: Int, val flatPos: Int) {
    companion object {
        private val NOT_FOUND = PositionRef(-1, -1, -1)

        @JvmStatic
        fun notFound(): PositionRef = NOT_FOUND
    }
}

/** The arrow of a stack row opens or closes the stack. */
class DownArrowClickListener(
    private val adapter: NotebookPickerAdapter,
    private val group: ExpandableGroup<*>,
    private val flatPos: Int,
    private val holder: NotebookGroupViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.toggleGroup(group)
    }
}

private fun showInfo(info: NotebookHelper.Info, shareIconView: View, descriptionView: TextView) {
    shareIconView.visibility = if (info.isShared) View.VISIBLE else View.GONE
    descriptionView.text = info.description
    descriptionView.visibility = if (info.description.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** Fills a notebook row's share icon and description once they are read. */
class ChildNotebookInfoConsumer(private val holder: NotebookViewHolder) : Consumer<NotebookHelper.Info> {
    override fun accept(info: NotebookHelper.Info) = showInfo(info, holder.shareIconView, holder.descriptionView)
}

/** Fills a stack row's share icon and description once they are read. */
class GroupNotebookInfoConsumer(private val holder: NotebookGroupViewHolder) : Consumer<NotebookHelper.Info> {
    override fun accept(info: NotebookHelper.Info) = showInfo(info, holder.shareIconView, holder.descriptionView)
}
