/*
 * Acts on the shared LibraryUiHelper.selectedMaterials map, depending on action: action 0 sends
 * the downloaded selection to a new note, and action 1 opens the delete dialog for the whole
 * selection. In both cases owner is cast to LibraryListFragment, so any other owner fails with a
 * ClassCastException.
 */
package com.obnevio.library

import android.content.Intent
import android.net.Uri
import android.view.View
import com.evernote.util.ToastUtils
import com.obnevio.library.bean.Material
import com.obnevio.library.helper.LibraryUiHelper
import com.obnevio.verse.R
import java.io.File

class MaterialActionClickListener(private val action: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // If even one selected material has no local file, nothing is sent. For example,
                // three selected with one not downloaded only shows the download toast, and action
                // mode is still dismissed after either branch.
                val selectedMaterials: List<Material> = LibraryUiHelper.selectedMaterials.values.filter { !it.hasLocalFile }
                if (selectedMaterials.isNotEmpty()) {
                    ToastUtils.show(R.string.library_tips_please_dowload)
                } else {
                    // No material without a local file is selected here, so the filter keeps all
                    // of them; uris and materialIds are both built from the same selection values.
                    val uris: ArrayList<Uri> = ArrayList(LibraryUiHelper.selectedMaterials.values.filter {
                        it.hasLocalFile
                    }.map {
                        Uri.fromFile(File(it.localFilePath))
                    })
                    val materialIds = ArrayList(LibraryUiHelper.selectedMaterials.values.filter {
                        it.hasLocalFile
                    }.map {
                        it.materialId
                    })
                    // The selection is cleared only after both lists are built, since both are
                    // read from it.
                    LibraryUiHelper.clearSelection()
                    (owner as LibraryListFragment).mActivity.startActivity(Intent("com.obnevio.action.CREATE_NEW_NOTE").apply {
                        // File URIs go under the stream extra, and the material IDs go under the
                        // local-only extra.
                        putParcelableArrayListExtra("android.intent.extra.STREAM", uris)
                        putStringArrayListExtra("android.intent.extra.LOCAL_ONLY", materialIds)
                        putExtra("NEW_NOTE_SKIP_VIEW_MODE", true)
                        addFlags(268435456)
                        addFlags(1)
                    })
                }
                (owner as LibraryListFragment).mActivity.dismissActionMode()
            }
            1 -> {
                // The selection values are copied into a new list before they are passed to the
                // delete dialog.
                val materials: ArrayList<Material> = ArrayList(LibraryUiHelper.selectedMaterials.values)
                (owner as LibraryListFragment).showDeleteDialog(true, materials)
            }
            else -> throw NullPointerException()
        }
    }
}
