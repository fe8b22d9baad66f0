package com.obnevio.library

import android.os.Handler
import android.view.ActionMode
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.ui.EvernoteFragment
import com.obnevio.library.view.SectorProgressBar
import com.obnevio.verse.R
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * One object serves as refresh, click, handler and action mode callback, so each callback must
 * sort out its own events.
 */
class LibraryListFragment : EvernoteFragment(),
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LibraryListCallbacks,
        Handler.Callback, ActionMode.Callback
{

    private lateinit var rootLayout: RelativeLayout

    private lateinit var hintText: TextView

    // Grid cell holder; it has no time, size or audio length fields, so binding code must not
    // expect them on grid rows.
    inner class GridItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val downloadIcon: ImageView = itemView.findViewById(R.id.material_item_download)
        val transcribeContainer: FrameLayout = itemView.findViewById(R.id.material_item_transcribe_container)
        val transcribeLoading: ImageView = itemView.findViewById(R.id.material_item_transcribe_loading)
        val transcribeIcon: ImageView = itemView.findViewById(R.id.material_item_transcribe)
        val playIcon: ImageView = itemView.findViewById(R.id.material_item_play)
        val multiSelectIcon: ImageView = itemView.findViewById(R.id.material_item_multi_select)
        val progressBar: SectorProgressBar = itemView.findViewById(R.id.material_item_progressbar)
        val moreIcon: ImageView = itemView.findViewById(R.id.material_item_more)
        val uploadIcon: ImageView = itemView.findViewById(R.id.material_item_upload_icon)
        val icon: ImageView = itemView.findViewById(R.id.material_item_icon)
        val imgSrc: ImageView = itemView.findViewById(R.id.material_item_img_src)
        val fileName: TextView = itemView.findViewById(R.id.material_item_file_name)

        init {
            // The tag carries spanCountLarge, so code holding only the item view can read this
            // value back without a reference to the holder.
            itemView.tag = spanCountLarge
        }
    }

    // List row holder; views are looked up once per holder, so binding only updates them and does
    // no lookups.
    inner class ListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val icon: ImageView = itemView.findViewById(R.id.material_item_icon)
        val fileName: TextView = itemView.findViewById(R.id.material_item_file_name)
        val fileTime: TextView = itemView.findViewById(R.id.material_item_file_time)
        val fileSize: TextView = itemView.findViewById(R.id.material_item_file_size)
        // 用来显示音频文件的时长
        val audioLength: TextView = itemView.findViewById(R.id.material_item_audio_length)
        val transcribeContainer: FrameLayout = itemView.findViewById(R.id.material_item_transcribe_container)
        val transcribeLoading: ImageView = itemView.findViewById(R.id.material_item_transcribe_loading)
        val transcribeIcon: ImageView = itemView.findViewById(R.id.material_item_transcribe)
        val downloadIcon: ImageView = itemView.findViewById(R.id.material_item_download)
        val playIcon: ImageView = itemView.findViewById(R.id.material_item_play)
        val progressBar: SectorProgressBar = itemView.findViewById(R.id.material_item_progressbar)
        val moreIcon: ImageView = itemView.findViewById(R.id.material_item_more)
        val uploadIcon: ImageView = itemView.findViewById(R.id.material_item_upload_icon)
        val multiSelectIcon: ImageView = itemView.findViewById(R.id.material_item_multi_select)

        init {
            // The tag is set to viewTypeGrid, not to a list-type value; any code that reads tags
            // to tell holders apart sees this value for list rows.
            itemView.tag = viewTypeGrid
        }
    }

    // These holders are inner classes because their init blocks read fragment members and call
    // navigateFragment.
    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val sortOrder: TextView = itemView.findViewById(R.id.material_sort_order)
        val switchView: ImageView = itemView.findViewById(R.id.material_switch_view)
        val importGuideLayout: ViewGroup = itemView.findViewById(R.id.material_import_guide_layout)
        private val importGuideButton: Button = itemView.findViewById(R.id.material_import_guide_btn)

        init {
            // Header, date and empty rows all share the viewTypeList tag, so the tag alone cannot
            // tell these three holders apart.
            itemView.tag = viewTypeList
            // The import button is wired once, when the holder is created, so rebinding a recycled
            // header never adds a second listener.
            importGuideButton.onClick {
                navigateFragment(FilePicker.newInstance())
            }
        }
    }

    inner class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val createDate: TextView = itemView.findViewById(R.id.material_item_create_date)

        init {
            itemView.tag = viewTypeList
        }
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val importGuideLayout: ViewGroup = itemView.findViewById(R.id.material_import_guide_layout)
        private val importGuideButton: Button = itemView.findViewById(R.id.material_import_guide_btn)

        init {
            itemView.tag = viewTypeList
            // Same import entry point as the header, so an empty library still offers a way to add
            // files.
            importGuideButton.onClick {
                navigateFragment(FilePicker.newInstance())
            }
        }
    }

}
