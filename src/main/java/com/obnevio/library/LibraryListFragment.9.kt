package com.obnevio.library

import android.os.Handler
import android.view.ActionMode
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.ui.EvernoteFragment
import com.evernote.util.StringUtils
import com.obnevio.library.bean.Material
import com.obnevio.library.constants.MaterialCategory
import com.obnevio.library.constants.MaterialFileType
import com.obnevio.library.constants.SyncState
import com.obnevio.library.utils.LibraryUiHelper
import com.obnevio.library.utils.MaterialSortOrder
import com.obnevio.verse.R
import logging.Logger as AppLogger
import app.base.ui.view.helper.ActivityHelper
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class LibraryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LibraryListCallbacks, Handler.Callback, ActionMode.Callback {

    private lateinit var rootLayout: RelativeLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var hintText: TextView
    private lateinit var iconView: ImageView

    private lateinit var adapter: MaterialListAdapter

    inner class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val createDate: TextView

        init {
            createDate = itemView.findViewById(R.id.material_item_create_date)
            itemView.setTag(VIEW_TYPE_LIST)
        }
    }

    inner class MaterialListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var materials: List<Material> = ArrayList(0)
        private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        /**
         * Selection mode has no header row, so adapter position maps straight to materials;
         * otherwise position 0 is the header and item n reads materials[n - 1]. Example: with
         * three materials, normal mode binds positions 1..3 to indexes 0..2.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

            val type = getItemViewType(position)
            if (type == SPAN_COUNT_LARGE) {
                val holder = viewHolder as GridItemHolder
                val theMaterial: Material
                if (isSelectionMode) {
                    //全选和编辑下
                    theMaterial = materials[position]
                } else {
                    //正常状态下
                    theMaterial = materials[position - 1]
                }
                if (AppLogger.isLoggable(4, null)) {
                    AppLogger.log(4, null, null, "grid position = $position, hasLocalFile = ${theMaterial.hasLocalFile}")
                }
                // A material with an empty materialId only fills a slot in the list and carries no
                // data, so binding stops before any view is touched and the holder keeps whatever
                // it showed last.
                if (StringUtils.isEmpty(theMaterial.materialId)) {
                    //这个material是辅助的虚拟的，没有数据
                    return
                }

                holder.fileName.text = theMaterial.fullName
                if (AppLogger.isLoggable(4, null)) {
                    AppLogger.log(4, null, null, "material.hasLocalFile = ${theMaterial.hasLocalFile}")
                }
                if (theMaterial.hasLocalFile) {
                    holder.downloadIcon.visibility = View.GONE

                    holder.progressBar.visibility = View.GONE

                    // The extension is asserted non-null here, so a local file with a null
                    // extension throws; the preview step further down uses a null-safe fallback
                    // instead.
                    if (MaterialFileType.Audio.values().any { theMaterial.extension!!.equals(it.name, ignoreCase = true) }) {
                        holder.playIcon.visibility = View.VISIBLE
                    } else if (MaterialFileType.Video.values().any { theMaterial.extension!!.equals(it.name, ignoreCase = true) }) {
                        holder.playIcon.visibility = View.VISIBLE
                    } else {
                        holder.playIcon.visibility = View.GONE
                    }

                    if (theMaterial.syncState == SyncState.UN_SYNC.id) {
                        holder.uploadIcon.visibility = View.VISIBLE
                    } else {
                        holder.uploadIcon.visibility = View.GONE
                    }

                    // Only SUCCESS and the three FAILED states reset the download icon; any other
                    // state leaves the icon and progress bar as the visibility calls above set
                    // them.
                    if (theMaterial.syncState == SyncState.SUCCESS.id) {//上传下载成功,隐藏进度条
                        holder.progressBar.visibility = View.GONE
                        holder.downloadIcon.setImageResource(R.drawable.vd_library_grid_item_download)
                        holder.downloadIcon.visibility = View.GONE
                    } else if (theMaterial.syncState == SyncState.FAILED_QUOTA.id ||
                            theMaterial.syncState == SyncState.FAILED_NET.id ||
                            theMaterial.syncState == SyncState.FAILED_SINGLE_LIMIT.id) {
                        holder.progressBar.visibility = View.GONE
                        holder.playIcon.visibility = View.GONE
                        holder.downloadIcon.setImageResource(R.drawable.vd_library_list_item_sync_fail)
                        holder.downloadIcon.visibility = View.VISIBLE
                    }
                } else {
                    holder.playIcon.visibility = View.GONE
                    holder.uploadIcon.visibility = View.GONE
                    if (theMaterial.syncState == SyncState.SUCCESS.id) {
                        // A count in 1..100 shows the progress bar with that value, and anything
                        // else shows the download icon. A count of 0 or a missing key counts as
                        // not started. The ?: 100 fallback is reached only if the value is null.
                        if (attachmentCounts.containsKey(theMaterial.materialId) &&
                                attachmentCounts[theMaterial.materialId] in 1..100) {//显示下载进度条数
                            holder.downloadIcon.visibility = View.GONE
                            holder.progressBar.setProgress(attachmentCounts[theMaterial.materialId] ?: 100)
                            holder.progressBar.visibility = View.VISIBLE
                        } else {
                            holder.progressBar.visibility = View.GONE
                            holder.downloadIcon.setImageResource(R.drawable.vd_library_grid_item_download)
                            holder.downloadIcon.visibility = View.VISIBLE
                        }

                    } else if (theMaterial.syncState == SyncState.FAILED_NET.id) {
                        holder.playIcon.visibility = View.GONE
                        holder.progressBar.visibility = View.GONE
                        holder.downloadIcon.setImageResource(R.drawable.vd_library_list_item_sync_fail)
                        holder.downloadIcon.visibility = View.VISIBLE
                    }
                }
                // The listener is created on every bind so that it holds the material and position
                // for this row, not those of a row the holder was recycled from.
                holder.downloadIcon.setOnClickListener(GridDownloadClickListener(this, theMaterial, position))
                // This block runs after the sync-state checks, so in selection mode the play icon
                // is always hidden, whatever those checks set.
                if (isSelectionMode) {
                    holder.moreIcon.visibility = View.GONE
                    holder.playIcon.visibility = View.GONE
                    holder.multiSelectIcon.visibility = View.VISIBLE
                    holder.multiSelectIcon.setImageResource(if (theMaterial.isSelected)
                        R.drawable.vd_library_list_item_selected
                    else
                        R.drawable.vd_library_grid_item_normal)
                } else {
                    // The icon is reset to the unselected image before it is hidden, so a holder
                    // reused in selection mode does not start from a stale selected image.
                    holder.multiSelectIcon.setImageResource(R.drawable.vd_library_grid_item_normal)
                    holder.multiSelectIcon.visibility = View.GONE
                    holder.moreIcon.visibility = View.VISIBLE
                    // Play-icon visibility is worked out again here because the selection branch
                    // may have hidden it. Only local audio or video files show it.
                    if (theMaterial.hasLocalFile) {
                        if (MaterialFileType.Audio.values().any { theMaterial.extension!!.equals(it.name, ignoreCase = true) }) {
                            holder.playIcon.visibility = View.VISIBLE
                        } else if (MaterialFileType.Video.values().any { theMaterial.extension!!.equals(it.name, ignoreCase = true) }) {
                            holder.playIcon.visibility = View.VISIBLE
                        } else {
                            holder.playIcon.visibility = View.GONE
                        }
                    } else {
                        holder.playIcon.visibility = View.GONE
                    }

                }
                holder.moreIcon.setOnClickListener(GridActionClickListener(0, this, theMaterial))
                holder.playIcon.setOnClickListener(GridActionClickListener(1, this, theMaterial))
                val extension = theMaterial.extension ?: ""
                if (!StringUtils.isEmpty(extension)) {
                    //设置预览图
                    val glide = com.bumptech.glide.Glide.with(this@LibraryListFragment.requireContext())
                    // Any pending image request on the icon is cleared before a new resource is
                    // set, so a late load for an earlier material cannot overwrite this row.
                    glide.clear(holder.icon)
                    holder.icon.setImageResource(LibraryUiHelper.iconResFor(extension))

                    // Images and videos show their preview in imgSrc and hide the generic type
                    // icon. Other types keep the icon and put the mask drawable into imgSrc.
                    if (MaterialFileType.Image.values().any { extension.equals(it.name, ignoreCase = true) }) {//图片格式
                        holder.icon.visibility = View.GONE
                        holder.imgSrc.visibility = View.VISIBLE
                        loadPreview(theMaterial, holder.imgSrc)
                    } else if (MaterialFileType.Video.values().any { extension.equals(it.name, ignoreCase = true) }) {
                        holder.icon.visibility = View.GONE
                        holder.imgSrc.visibility = View.VISIBLE
                        loadPreview(theMaterial, holder.imgSrc)
                    } else {
                        holder.icon.visibility = View.VISIBLE
                        holder.imgSrc.setImageResource(R.drawable.library_grid_item_mask)
                    }
                }

                holder.itemView.setOnClickListener(GridItemClickListener(this, theMaterial, position))
                holder.itemView.setOnLongClickListener(GridItemLongClickListener(this, theMaterial, position))

                bindItemActions(holder, theMaterial)

            } else if (type == VIEW_TYPE_GRID) {

                val holder = viewHolder as ListItemHolder
                val theMaterial: Material
                if (isSelectionMode) {
                    //全选和编辑下
                    theMaterial = materials[position]
                } else {
                    //正常状态下
                    theMaterial = materials[position - 1]
                }
                if (StringUtils.isEmpty(theMaterial.materialId)) {
                    //这个material是辅助的虚拟的，没有数据
                    return
                }

                holder.fileName.text = theMaterial.fullName
                // The SimpleDateFormat belongs to this adapter and is called only from binding,
                // which runs on the main thread. It is not thread-safe, so it should not be shared
                // across threads.
                holder.fileTime.text = dateFormat.format(theMaterial.createTime)
                holder.fileSize.text = LibraryUiHelper.sizeText(context, theMaterial.resourceSize)
                if (AppLogger.isLoggable(4, null)) {
                    AppLogger.log(4, null, null, "material.hasLocalFile = ${theMaterial.hasLocalFile}")
                }
                if (theMaterial.hasLocalFile) {
                    holder.progressBar.visibility = View.GONE
                    holder.downloadIcon.visibility = View.GONE

                    // In list rows, transcribeLoading has the role that the play icon has in the
                    // grid. It shows only for local audio or video files and opens action 1
                    // through its click listener.
                    if (MaterialFileType.Audio.values().any { theMaterial.extension!!.equals(it.name, ignoreCase = true) }) {
                        //播放
                        holder.transcribeLoading.visibility = View.VISIBLE
                    } else if (MaterialFileType.Video.values().any { theMaterial.extension!!.equals(it.name, ignoreCase = true) }) {
                        //播放
                        holder.transcribeLoading.visibility = View.VISIBLE
                    } else {
                        holder.transcribeLoading.visibility = View.GONE
                    }

                    if (theMaterial.syncState == SyncState.UN_SYNC.id) {
                        holder.uploadIcon.visibility = View.VISIBLE
                    } else {
                        holder.uploadIcon.visibility = View.GONE
                    }

                    // As in the grid, only SUCCESS and the FAILED states set the download icon
                    // here. Other sync states keep the visibility set just above.
                    if (theMaterial.syncState == SyncState.SUCCESS.id) {//上传下载成功,隐藏进度条
                        holder.progressBar.visibility = View.GONE
                        holder.downloadIcon.setImageResource(R.drawable.vd_library_list_item_download)
                        holder.downloadIcon.visibility = View.GONE
                    } else if (theMaterial.syncState == SyncState.FAILED_QUOTA.id ||
                            theMaterial.syncState == SyncState.FAILED_NET.id ||
                            theMaterial.syncState == SyncState.FAILED_SINGLE_LIMIT.id) {
                        holder.progressBar.visibility = View.GONE
                        holder.transcribeLoading.visibility = View.GONE
                        holder.downloadIcon.setImageResource(R.drawable.vd_library_list_item_sync_fail)
                        holder.downloadIcon.visibility = View.VISIBLE
                    }
                } else {
                    holder.transcribeLoading.visibility = View.GONE
                    holder.uploadIcon.visibility = View.GONE

                    if (theMaterial.syncState == SyncState.SUCCESS.id) {
                        // Same 1..100 rule as the grid. Progress shows only for completed-sync
                        // materials that have an active count, and otherwise the list-style
                        // download icon appears.
                        if (attachmentCounts.containsKey(theMaterial.materialId) &&
                                attachmentCounts[theMaterial.materialId] in 1..100) {
                            holder.downloadIcon.visibility = View.GONE
                            holder.progressBar.setProgress(attachmentCounts[theMaterial.materialId] ?: 100)
                            holder.progressBar.visibility = View.VISIBLE
                        } else {
                            holder.progressBar.visibility = View.GONE
                            holder.downloadIcon.setImageResource(R.drawable.vd_library_list_item_download)
                            holder.downloadIcon.visibility = View.VISIBLE
                        }

                    } else if (theMaterial.syncState == SyncState.FAILED_NET.id) {
                        holder.transcribeLoading.visibility = View.GONE
                        holder.progressBar.visibility = View.GONE
                        holder.downloadIcon.setImageResource(R.drawable.vd_library_list_item_sync_fail)
                        holder.downloadIcon.visibility = View.VISIBLE
                    }
                }
                holder.downloadIcon.setOnClickListener(MaterialActionClickListener(this, theMaterial, position))

                // In selection mode the row background follows the selection, so it must be reset
                // to white in both branches. Recycled holders would otherwise keep the highlight.
                if (isSelectionMode) {
                    holder.moreIcon.visibility = View.GONE
                    holder.multiSelectIcon.setImageResource(if (theMaterial.isSelected)
                        R.drawable.vd_library_list_item_selected
                    else
                        R.drawable.vd_library_list_item_normal)
                    holder.multiSelectIcon.visibility = View.VISIBLE
                    if (theMaterial.isSelected) {
                        ActivityHelper.setBackgroundColorRes(holder.itemView, R.color.library_item_selected_bg)
                    } else {
                        ActivityHelper.setBackgroundColorRes(holder.itemView, R.color.white)
                    }
                } else {
                    holder.multiSelectIcon.setImageResource(R.drawable.vd_library_list_item_normal)
                    holder.multiSelectIcon.visibility = View.GONE
                    holder.moreIcon.visibility = View.VISIBLE
                    ActivityHelper.setBackgroundColorRes(holder.itemView, R.color.white)

                }
                holder.moreIcon.setOnClickListener(ListActionClickListener(0, this, theMaterial))
                holder.transcribeLoading.setOnClickListener(ListActionClickListener(1, this, theMaterial))
                val extension = theMaterial.extension ?: ""
                if (!StringUtils.isEmpty(extension)) {
                    //设置预览图
                    val glide = com.bumptech.glide.Glide.with(this@LibraryListFragment.requireContext())
                    glide.clear(holder.icon)
                    holder.icon.setImageResource(LibraryUiHelper.iconResFor(extension))

                    // The duration label applies to both audio and video, and is hidden for every
                    // other type so that a recycled row drops an old value.
                    if (MaterialFileType.Audio.values().any { extension.equals(it.name, ignoreCase = true) }
                            || MaterialFileType.Video.values().any { extension.equals(it.name, ignoreCase = true) }) {
                        holder.audioLength.text = LibraryUiHelper.durationText(theMaterial.audioLength)
                        holder.audioLength.visibility = View.VISIBLE
                    } else {
                        holder.audioLength.visibility = View.GONE
                    }
                    holder.icon.visibility = View.VISIBLE

                    // Images and videos load a preview over the type icon that was just set. Other
                    // types keep only that icon.
                    if (MaterialFileType.Image.values().any { extension.equals(it.name, ignoreCase = true) }) {//图片格式
                        loadPreview(theMaterial, holder.icon)
                    } else if (MaterialFileType.Video.values().any { extension.equals(it.name, ignoreCase = true) }) {
                        loadPreview(theMaterial, holder.icon)
                    }
                }

                holder.itemView.setOnClickListener(ListItemClickListener(this, theMaterial, position))
                holder.itemView.setOnLongClickListener(ListItemLongClickListener(this, theMaterial, position))

                bindItemActions(holder, theMaterial)

            } else if (type == VIEW_TYPE_LIST) {

                val holder = viewHolder as HeaderHolder

                // The import guide shows only on the TAB_ALL category and is hidden on every other
                // tab.
                if (category === MaterialCategory.TAB_ALL) {
                    holder.importGuideLayout.visibility = View.VISIBLE
                } else {
                    holder.importGuideLayout.visibility = View.GONE
                }

                // The mapping uses the ordinal, so it depends on the declaration order of
                // sortOrder's enum: 0, 1 and 2 map to title, size and date created. A reorder or a
                // new constant would show the wrong or no label.
                when (sortOrder.ordinal) {
                    0 -> ActivityHelper.setTextFromResource(holder.sortOrder, MaterialSortOrder.TITLE.resId)
                    1 -> ActivityHelper.setTextFromResource(holder.sortOrder, MaterialSortOrder.SIZE.resId)
                    2 -> ActivityHelper.setTextFromResource(holder.sortOrder, MaterialSortOrder.DATE_CREATED.resId)
                }

                holder.sortOrder.setOnClickListener(SortOrderClickListener(this))
                // The header icon is derived from materialLoader on every bind, so it follows the
                // current layout after a switch.
                holder.switchView.setImageResource(LibraryUiHelper.headerIcon(materialLoader))
                holder.switchView.setOnClickListener(SwitchViewClickListener(this, holder))

            } else if (type == SPAN_COUNT_SMALL) {    //按照日期区分
                // Date rows use the same position offset as material rows. The separator's text is
                // held in the name of a placeholder entry in materials.
                val holder = viewHolder as DateHolder
                if (isSelectionMode) {
                    //全选和编辑下
                    holder.createDate.text = materials[position].name
                } else {
                    //正常状态下
                    holder.createDate.text = materials[position - 1].name
                }

            } else if (type == VIEW_TYPE_MAX_FILE_SIZE) {
                // The empty view shows the import guide under the same TAB_ALL rule as the header.
                val holder = viewHolder as EmptyViewHolder
                if (category === MaterialCategory.TAB_ALL) {
                    holder.importGuideLayout.visibility = View.VISIBLE
                } else {
                    holder.importGuideLayout.visibility = View.GONE
                }
            }
        }

    }
}
