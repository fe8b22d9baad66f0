/*
 * Base RecyclerView adapter that shows a list of header views ahead of the data rows. Every
 * adapter position first covers the headers and then dataList shifted by their count, so
 * getItemCount, getItemViewType and getItem all depend on headerViews.size. updateData diffs the
 * combined list through HeaderDiffCallback. That callback handles header positions itself and
 * hands data positions, re-based to zero, to a workspace diff callback. Subclasses bind data rows
 * through onBindDataViewHolder.
 */
package com.evernote.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.evernote.database.dao.WorkspaceDataObject
import com.evernote.util.ViewUtils
import com.evernote.ui.workspace.list.WorkspacesListAdapter
import com.obnevio.verse.R

abstract class RecyclerViewHeaderAdapter<T>(private var dataList: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Headers are kept as whole View objects rather than inflated per row, and each one is moved
     * into whichever header holder binds its position.
     */
    private val headerViews: MutableList<View> = mutableListOf()

    fun updateData(newData: List<T>) {
        // The same header list is passed as both old and new headers, so the diff only sees the
        // data rows change while header positions stay matched to themselves.
        val diffCallback = HeaderDiffCallback(headerViews, headerViews,
            WorkspacesListAdapter.WorkspacesDiffCallback(dataList as List<WorkspaceDataObject>, newData as List<WorkspaceDataObject>))
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // dataList must be replaced before dispatchUpdatesTo, because the notify calls it makes
        // can lead RecyclerView to read getItemCount and bind rows against the new list at once.
        dataList = newData
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Maps an adapter position to a data index: with two headers, position 5 reads dataList[3].
     * Only valid for positions at or past the header count.
     */
    protected fun getItem(position: Int) = dataList[position - headerViews.size]

    override fun getItemCount() = dataList.size + headerViews.size

    // Header rows use view type 0, data rows view type 1
    override fun getItemViewType(position: Int) =
        if (position < headerViews.size) {
            0
        } else {
            1
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolderItem) {
            with(holder.itemView as ViewGroup) {
                removeAllViews()
                // A View can have only one parent, so the header is detached from any earlier
                // holder before being added here; otherwise addView would throw.
                ViewUtils.removeFromParent(headerViews[position])
                addView(headerViews[position])
            }
        } else {
            // The raw adapter position is passed on, headers included, so implementations reach
            // the data through getItem.
            onBindDataViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            HeaderViewHolderItem(LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_header_row, parent, false))
        } else {
            // Data rows are always workspace rows
            (this as WorkspacesListAdapter).WorkspaceViewHolderItem(
                LayoutInflater.from(parent.context).inflate(R.layout.workspace_list_item, parent, false))
        }

    abstract fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Its itemView is the inflated header row, used by onBindViewHolder as an empty container for
     * one header view.
     */
    class HeaderViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Treats the list as headers followed by data items, so each list size is the data size plus
     * the header count.
     */
    class HeaderDiffCallback(private val oldHeaders: List<View>,
                             private val newHeaders: List<View>,
                             private val dataDiffCallback: DiffUtil.Callback) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return dataDiffCallback.oldListSize + oldHeaders.size
        }

        override fun getNewListSize(): Int {
            return dataDiffCallback.newListSize + newHeaders.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldIsHeader = oldItemPosition < oldHeaders.size
            val newIsHeader = newItemPosition < newHeaders.size

            return when {
                // Both headers
                oldIsHeader && newIsHeader -> {
                    oldHeaders[oldItemPosition] == newHeaders[newItemPosition]
                }
                // Both data items
                !oldIsHeader && !newIsHeader -> {
                    // Shifts both positions past the headers: with one header on each side, old 3
                    // and new 2 compare data items 2 and 1.
                    dataDiffCallback.areItemsTheSame(oldItemPosition - oldHeaders.size, newItemPosition - newHeaders.size)
                }

                else -> {
                    // A header and a data item are never treated as the same row.
                    false
                }
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldIsHeader = oldItemPosition < oldHeaders.size
            val newIsHeader = newItemPosition < newHeaders.size

            return when {
                // Both headers
                oldIsHeader && newIsHeader -> {
                    oldHeaders[oldItemPosition] == newHeaders[newItemPosition]
                }
                // Both data items
                !oldIsHeader && !newIsHeader -> {
                    // Uses the same re-basing as areItemsTheSame, so content checks reach the data
                    // callback with zero-based indices.
                    dataDiffCallback.areContentsTheSame(oldItemPosition - oldHeaders.size, newItemPosition - newHeaders.size)
                }
                else -> {
                    false
                }
            }
        }

    }
}
