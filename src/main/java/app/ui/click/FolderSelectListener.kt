package app.ui.click

import com.obnevio.album.adapter.AlbumFolderAdapter

/** Folder taps of the popup's list go to [FolderPopupWindow.selectFolder]. */
class FolderSelectListener(
    private val folderPopup: FolderPopupWindow,
    private val folderAdapter: AlbumFolderAdapter
) : AlbumFolderAdapter.OnFolderSelectListener {
    override fun onFolderSelected(position: Int) {
        FolderPopupWindow.selectFolder(folderPopup, folderAdapter, position)
    }
}
