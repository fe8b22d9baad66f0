package com.obnevio.library

import android.os.Handler
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evernote.audio.PlaybackController
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.phone.IntentUtil
import com.evernote.util.AppGlobals
import com.google.android.material.tabs.TabLayout
import com.obnevio.library.bean.Material
import com.obnevio.library.constants.MaterialDataType
import com.obnevio.library.http.ServiceConfig
import com.obnevio.library.ui.LibraryUiHelper
import com.obnevio.library.ui.MaterialFilter
import com.obnevio.verse.R
import vendor.json.model.JsonParams
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.properties.Delegates

open class LibraryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, LibraryListCallbacks, Handler.Callback, ActionMode.Callback {

    inner class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val createDate: TextView

        init {
            createDate = itemView.findViewById(R.id.material_item_create_date)
            // The tag marks this row with viewTypeList.
            itemView.tag = viewTypeList
        }
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    /**
     * Stops playback, clears the playing flag and shows the tabs again.
     */
    override fun onPlaybackStopped() {
        audioPlayer?.stop()
        playing = false
        indicatorTabs?.visibility = View.VISIBLE
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return true
    }

    private var relativeLayout: RelativeLayout? = null

    private val maxAttachCount = 0x1f

    private val adapterUpdateWhat = 0x1

    private var indicatorTabs: TabLayout? = null

    private var materialListAdapter: MaterialListAdapter? = null

    private var newNoteButton: TextView? = null

    private var hintText: TextView? = null

    private var deleteButton: TextView? = null

    private var emptyLayout: LinearLayout? = null

    private var iconView: ImageView? = null

    private val playEndWhat = 0x2

    /**
     * Volatile so a write to playing is seen by other threads.
     */
    @Volatile
    private var playing = false

    private var audioPlayer: PlaybackController? = null

    override fun getDialogId(): Int {
        return 6525
    }

    /**
     * Reading loading before it is first set throws IllegalStateException.
     */
    private var loading: Boolean by Delegates.notNull()

    inner class MaterialListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // The date format follows the default locale and gives values like 2020/01/31.
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        var materials: List<Material> = ArrayList(0)

        private fun loadThumbnail(material: Material, view: ImageView) {
            // Remote thumbnails are used unless the material is dirty and has a local file.
            if (!material.dirty || material.localFilePath == null) {
                // A missing auth token is sent as an empty header value instead of failing the
                // request.
                val authToken = AppGlobals.accountManager().account.info().authToken ?: ""
                val params = JsonParams()
                params.putString("materialId", material.materialId)
                params.putInt("materialDataType", MaterialDataType.THUMBNAIL.id)
                // The GlideUrl carries the auth and account-type headers, so the thumbnail request
                // is sent with the account's credentials.
                val url = GlideUrl(
                    "${AppGlobals.accountManager().account.info().serviceUrl}/files/common-services/binary-datas?serviceType=1&serviceData=$params",
                    LazyHeaders.Builder()
                        .addHeader("yxbj-auth-token", authToken)
                        .addHeader("yxbj-account-type", ServiceConfig.accountType().toString())
                        .build())
                // A null extension is passed to LibraryUiHelper.iconFor as an empty string for the
                // placeholder.
                val extension = material.extension ?: ""
                Glide.with(view).asDrawable()
                    .load(url)
                    .placeholder(LibraryUiHelper.iconFor(extension))
                    .apply(RequestOptions()
                        .override(IntentUtil.dpToPx(context, 165f), IntentUtil.dpToPx(context, 165f))
                        .transform(
                            CenterCrop(),
                            RoundedCorners(IntentUtil.dpToPx(context, 6f))))
                    .into(view)
            } else {
            //  Dirty material with a local copy: use the local file as its thumbnail.
                Glide.with(view).asDrawable()
                    .load(File(material.localFilePath))
                    .apply(RequestOptions()
                        .override(IntentUtil.dpToPx(context, 165f), IntentUtil.dpToPx(context, 165f))
                        .transform(
                            CenterCrop(),
                            RoundedCorners(IntentUtil.dpToPx(context, 6f))
                        ))
                    .into(view)
            }
        }

        override fun getItemCount(): Int {
            // With no materials the count is still 1, so the empty row always shows; otherwise one
            // extra row is added for the header unless hideHeader is set. Example: 5 materials and
            // a visible header give 6 rows.
            materials.count().apply {
                return if (this == 0) {
                    1
                } else if (hideHeader) {
                    this
                } else {
                    this.plus(1)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            val count = materials.count()
            // Position 0 with an empty list is the single empty row, matching the count of 1 from
            // getItemCount.
            return if (position == 0 && count == 0) {
                spanCountSmall
            } else if (hideHeader) {
                // A material with a null materialId is laid out as a date row rather than a
                // material item.
                if (materials[position].materialId == null) {
                    maxFileSizeFlag
                } else {
                    when (materialLoader) {
                        MaterialFilter.GRID -> spanCountLarge
                        MaterialFilter.LIST -> viewTypeGrid
                    }
                }
            } else {
                if (position == 0 && count > 0) {
                    viewTypeList
                } else {
                    // With the header shown, adapter position p maps to materials[p - 1], so
                    // position 1 reads the first material.
                    if (materials[position - 1].materialId == null) {
                        maxFileSizeFlag
                    } else {
                        when (materialLoader) {
                            MaterialFilter.GRID -> spanCountLarge
                            MaterialFilter.LIST -> viewTypeGrid
                        }
                    }
                }
            }
        }

        // Nothing changes here unless materialLoader is GRID.
        fun updateLayoutManager() {
            if (materialLoader == MaterialFilter.GRID) {
                gridLayoutManager?.apply {
                    // Header, empty and date rows span the whole grid width.
                    this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Header, empty and date rows take gridLayoutManager's full spanCount;
                        // each material cell takes 1 span, so a 3-span grid shows three materials
                        // per line.
                        override fun getSpanSize(position: Int) = when (getItemViewType(position)) {
                            viewTypeList, spanCountSmall, maxFileSizeFlag -> gridLayoutManager?.spanCount
                                ?: throw NullPointerException()
                            else -> 1
                        }
                    }
                }
                // The lookup is assigned before the manager is set on the RecyclerView, and the
                // full refresh afterwards makes the new spans apply to rows already shown.
                recyclerView?.layoutManager = gridLayoutManager
                materialListAdapter?.notifyDataSetChanged()
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Setting the layout manager here ensures the grid spans are in place once the adapter
            // is attached.
            updateLayoutManager()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

            if (payloads.isEmpty()) {
                // An empty payload list means a full rebind, so it falls through to the
                // two-argument onBindViewHolder.
                onBindViewHolder(holder, position)
            } else {
                // Only the first payload is read, and it must be an Int progress value or the cast
                // throws ClassCastException.
                val progress = payloads[0] as Int
                if (holder is GridItemHolder) {
                    holder.progressBar.progress = progress
                    // At progress 0 or 1 the download icon is swapped for the progress bar; higher
                    // values only move the bar, so the swap happens once at the start of a
                    // download.
                    if (progress <= 1) {
                        holder.downloadIcon.visibility = View.GONE
                        holder.progressBar.visibility = View.VISIBLE
                    }
                } else if (holder is ListItemHolder) {
                    holder.progressBar.progress = progress
                    if (progress <= 1) {
                        holder.downloadIcon.visibility = View.GONE
                        holder.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type not matched above, including spanCountSmall, gets the empty-row
            // layout.
            return when (viewType) {
                spanCountLarge -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_grid_item, viewGroup, false)

                    GridItemHolder(view)
                }

                viewTypeGrid -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_list_item, viewGroup, false)
                    ListItemHolder(view)
                }

                viewTypeList -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_list_item_header, viewGroup, false)
                    HeaderHolder(view)
                }

                maxFileSizeFlag -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_list_item_time, viewGroup, false)
                    DateHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.library_list_item_empty, viewGroup, false)
                    EmptyViewHolder(view)
                }
            }

        }

        fun indexOfMaterial(materialId: String?): Int {
            // A null or empty id matches no row and returns -1.
            if (TextUtils.isEmpty(materialId)) {
                return -1
            }
            val itemCount = materials.count()
            // The loop returns the first match only, so if ids repeat, the earlier one wins.
            for (i in 0..itemCount - 1) {
                if (materialId.equals(materials[i].materialId)) {
                    // Shift past the header row unless the header is hidden.
                    return if (hideHeader) {
                        i
                    } else {
                        i + 1
                    }
                }
            }
            return -1
        }
    }
}
