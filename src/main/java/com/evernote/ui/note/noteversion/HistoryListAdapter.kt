/*
 * Lays out a note's version history in a RecyclerView as a header row, one row per NoteVersion and
 * a trailing footer, so each version sits one position after its index in versions.
 * getItemViewType() maps positions to row kinds, onCreateViewHolder() inflates one layout per
 * kind, and onBindViewHolder() fills it. The showLoadOver/showLoadMore/showLoading methods swap
 * the footer text and rebind the last row. When there are no versions, that last row is shown as
 * the empty view instead. Clicks on version rows are reported through ItemClickListener.
 */
package com.evernote.ui.note.noteversion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.note.bean.NoteVersion
import com.google.gson.Gson
import com.obnevio.verse.R
import com.evernote.util.DeviceUtil as DeviceUtils
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.note.RtePortraitLayoutManager as PortraitLayoutManager
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.text.SimpleDateFormat
import java.util.Locale

class HistoryListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType() and matched in both onCreateViewHolder() and
     * onBindViewHolder(); TYPE_FOOTER is declared further down with the same role.
     */
    private val TYPE_ITEM = 1
    private val TYPE_HEADER = 0
    private val TYPE_EMPTY = 2

    // Item
    var versions: List<NoteVersion> = ArrayList()
    /**
     * When null, clicks on version rows do nothing.
     */
    var listener: ItemClickListener? = null

    // 时间戳 -> 时间字符串
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    // 底部 加载更多
    private var footerText = context.resources.getString(R.string.note_history_load_more)

    private val TYPE_FOOTER = 3

    /**
     * Header and footer are always counted, so an empty list still gives 2 rows: the header at 0
     * and, per getItemViewType(), the empty row at 1.
     */
    override fun getItemCount(): Int {
        return versions.size + 2
    }

    /**
     * The order of checks matters. With 3 versions (count 5), positions map to header 0, items 1
     * to 3 and footer 4. With no versions (count 2), the empty check catches position 1 before the
     * footer check can.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_HEADER

            //条件“( position == 1 && getItemCount() == 2 )”是为了处理在load_over的时候，列表中只有header和footer，把footer当做是empty view
            (position == 1 && itemCount == 2) -> TYPE_EMPTY

            position == itemCount - 1 -> TYPE_FOOTER

            else -> TYPE_ITEM
        }
    }

    /**
     * Each of these three methods only changes footerText and rebinds the last position. When
     * versions is empty, that position is the empty row, which never reads footerText.
     */
    fun showLoadOver() {
        footerText = context.resources.getString(R.string.note_history_load_over)

        notifyItemChanged(itemCount - 1)
    }

    fun showLoadMore() {
        footerText = context.resources.getString(R.string.note_history_load_more)

        notifyItemChanged(itemCount - 1)
    }

    fun showLoading() {
        footerText = context.resources.getString(R.string.note_history_loading)

        notifyItemChanged(itemCount - 1)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == TYPE_HEADER) {
            val headerHolder = holder as ViewHeaderHolder
            //条件“(getItemCount() == 2)”是没有网络或数据为空的情况下显示empty_view
            if (itemCount == 2) {
                headerHolder.headerLayout.visibility = View.GONE
            } else {
                headerHolder.headerLayout.visibility = View.VISIBLE
            }
        } else if (viewType == TYPE_EMPTY) {
            val emptyHolder = holder as ViewEmptyHolder

            // Night mode dims the empty image to 20% opacity. The else branch resets the alpha to
            // 1.0, because a recycled holder may still carry the dimmed value.
            if (DeviceUtils.isNightMode()) {
                emptyHolder.emptyImage.setAlpha(0.2f)
            } else {
                emptyHolder.emptyImage.setAlpha(1.0f)
            }
            // The message is chosen from network reachability at bind time, so it changes only
            // when this row is rebound, for example by one of the footer methods.
            if (DisplayUtils.isNetworkUnreachable(context)) {
                //暂无网络连接
                emptyHolder.emptyText.text = context.getString(R.string.note_history_list_network_error)
            } else {
                //暂无历史版本
                emptyHolder.emptyText.text = context.getString(R.string.note_history_load_empty)
            }
        } else if (viewType == TYPE_FOOTER) {
            val footerHolder = holder as ViewFooterHolder
            footerHolder.footerText.text = footerText
        } else if (viewType == TYPE_ITEM) {
            val itemHolder = holder as ViewItemHolder
            // Adapter position 1 is versions[0], because the header occupies position 0.
            val realPosition = position - 1
            val version = versions[realPosition]

            // 协同的头像
            val userInfos = version.userInfos

            if (userInfos == null || userInfos.isEmpty()) {
                // Without collaborators the avatar strip is hidden. Otherwise a new layout manager
                // and portrait adapter are attached on every bind.
                itemHolder.userList.visibility = View.GONE
            } else {
                itemHolder.userList.visibility = View.VISIBLE
                val layoutManager = PortraitLayoutManager(context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                itemHolder.userList.layoutManager = layoutManager
                val portraitAdapter = ItemHistoryPortraitAdapter(context)
                // the first child is drawn last so it sits on top of the others
                itemHolder.userList.setChildDrawingOrderCallback { childCount, index -> if (index == 0) childCount - 1 else if (index <= childCount - 1) index - 1 else index }
                portraitAdapter.users = userInfos
                itemHolder.userList.adapter = portraitAdapter
            }

            // 日期
            itemHolder.titleView.text = dateFormat.format(version.ts)

            // 最新的
            if (realPosition == 0) {
                // Only versions[0] gets the latest label, so the label is correct only when the
                // list is ordered newest first.
                itemHolder.newestView.text = context.getString(R.string.note_history_latest_version)
                itemHolder.newestView.visibility = View.VISIBLE
            } else {
                // Hidden explicitly because a recycled holder may still show the label from an
                // earlier bind.
                itemHolder.newestView.visibility = View.GONE
            }

            // 文字描述
            if (version.desc != null) {
                // Made visible before parsing so that the catch block can hide it again when desc
                // is not valid JSON or has no usable ts.
                itemHolder.descView.visibility = View.VISIBLE
                try {
                    // Desc holds JSON whose ts is the version this one was recovered from. If
                    // parsing fails the view is hidden.
                    val desc = Gson().fromJson(version.desc, NoteVersion.Desc::class.java)
                    itemHolder.descView.text = context.getString(R.string.note_history_recover_from) + " " + dateFormat.format(desc.ts)
                } catch (e: Exception) {
                    itemHolder.descView.visibility = View.GONE
                    if (Logger2.isLoggable(6, null)) {
                        Logger2.log(6, null, null, "###### HistoryListAdapter e : $e")
                    }
                }
            } else {
                itemHolder.descView.visibility = View.GONE
            }

            // The listener receives the adapter position, which includes the header, so callers
            // subtract 1 to index versions. Each bind replaces the previous click handler on the
            // reused view.
            itemHolder.itemView.onClick { listener?.onItemClick(position) }
        }
    }

    /**
     * Any view type other than header, empty or footer falls through to the version row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_HEADER) {
            val header = LayoutInflater.from(context).inflate(
                    R.layout.item_version_history_header
                    , parent, false)
            holder = ViewHeaderHolder(header)
        } else if (viewType == TYPE_EMPTY) {
            val empty = LayoutInflater.from(context).inflate(
                    R.layout.item_version_history_empty
                    , parent, false)
            holder = ViewEmptyHolder(empty)
        } else if (viewType == TYPE_FOOTER) {
            val footer = LayoutInflater.from(context).inflate(
                    R.layout.item_version_history_footer
                    , parent, false)
            holder = ViewFooterHolder(footer)
        } else {
            val itemHistory = LayoutInflater.from(context).inflate(
                    R.layout.item_version_history
                    , parent, false)
            holder = ViewItemHolder(itemView = itemHistory)
        }
        return holder
    }

    /**
     * Each holder looks up its views once when it is created, so later binds reuse those
     * references.
     */
    class ViewHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerLayout: LinearLayout = itemView.findViewById(R.id.versionHistoryHeader)
    }

    class ViewEmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyImage: ImageView = itemView.findViewById(R.id.ivEmpty)
        val emptyText: TextView = itemView.findViewById(R.id.tvEmpty)
    }

    class ViewFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerText: TextView = itemView.findViewById(R.id.footer)
    }

    class ViewItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.itemHistoryTitle)
        val newestView: TextView = itemView.findViewById(R.id.itemHistoryNewest)
        val descView: TextView = itemView.findViewById(R.id.itemHistoryDesc)
        val userList: RecyclerView = itemView.findViewById(R.id.itemHistoryRv)
    }

    /**
     * Called only from version rows, so the position passed is always at least 1.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
