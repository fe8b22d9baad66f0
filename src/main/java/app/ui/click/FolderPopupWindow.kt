/*
 * Shows album folders in a full-width popup that fills the screen below a given offset. The chosen
 * folder's index is reported through onSelect. The constructor builds the list, wires the
 * adapter's select listener and makes the touch-outside area close the popup. selectFolder marks
 * only the chosen folder as selected, refreshes the adapter, fires onSelect, and then always
 * dismisses.
 */
package app.ui.click

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.album.adapter.AlbumFolderAdapter
import com.obnevio.album.bean.AlbumFolder
import com.obnevio.verse.R

class FolderPopupWindow(
    context: Context,
    albumFolders: ArrayList<AlbumFolder>,
    topOffset: Int,
    private val onSelect: Function1<Int, Unit>
) :
    PopupWindow(context) {

/**
 * Starts at 0, so choosing the first folder before any other choice only dismisses the popup and
 * never calls onSelect.
 */
private var selectedIndex: Int = 0
    private val folders: List<AlbumFolder>

    companion object {
      @JvmStatic
      fun selectFolder(folderPopup: FolderPopupWindow, folderAdapter: AlbumFolderAdapter, index: Int) {
          // Reselecting the current folder skips the flag update, the refresh and the callback;
          // the popup is dismissed either way.
          if (folderPopup.selectedIndex != index) {
              val folders = folderPopup.folders
              for (i in folders.indices) {
                  folders[i].setSelected(i == index)
              }
              folderPopup.selectedIndex = index
              folderAdapter.notifyDataSetChanged()
              folderPopup.onSelect.invoke(index)
          }
          folderPopup.dismiss()
      }
    }

    init {

        setBackgroundDrawable(ColorDrawable())
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the full screen width.
        setWidth(-1)
        // Example: a display 2000 pixels tall with topOffset 300 gives a popup 1700 pixels tall.
        setHeight(context.resources.displayMetrics.heightPixels - topOffset)
        setOutsideTouchable(true)
        setFocusable(true)

        val mContentView =
            LayoutInflater.from(context).inflate(R.layout.album_dialog_folder, null, false)

        setContentView(mContentView)
        val recyclerViewFolder = mContentView.findViewById<RecyclerView>(R.id.album_folder_list)
        recyclerViewFolder.setLayoutManager(LinearLayoutManager(context))

        var mTouchOutside = mContentView.findViewById<View>(R.id.touch_outside)

        val folderAdapter = AlbumFolderAdapter(context, albumFolders)
        folderAdapter.setSelectListener(
            FolderSelectListener(
                this,
                folderAdapter
            )
        )

        // Tapping the touch_outside view closes the popup through DispatchClickListener type 0.
        mTouchOutside.setOnClickListener(DispatchClickListener(this, 0))

        recyclerViewFolder.setAdapter(folderAdapter)
        recyclerViewFolder.setBackground(
            ColorDrawable(
                context.getResources()
                    .getColor(R.color.white, null)
            )
        )
        this.folders = albumFolders
    }
}
