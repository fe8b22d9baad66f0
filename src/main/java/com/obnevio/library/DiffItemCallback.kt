/*
 * Tells RecyclerView's DiffUtil when two Material entries are the same item and when that item's
 * displayed state has changed.
 */
package com.obnevio.library

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import com.obnevio.library.bean.Material

class DiffItemCallback : DiffUtil.ItemCallback<Material>() {
    override fun areItemsTheSame(oldItem: Material, newItem: Material): Boolean = oldItem.materialId == newItem.materialId
    /**
     * Same materialId but any differing field here, such as upload status, triggers a rebind.
     * TextUtils.equals treats two null paths as equal.
     */
    override fun areContentsTheSame(oldItem: Material, newItem: Material) =
        (oldItem.name == newItem.name
                && oldItem.selectMode == newItem.selectMode
                && oldItem.hasLocalFile == newItem.hasLocalFile
                && TextUtils.equals(oldItem.localFilePath, newItem.localFilePath)
                && oldItem.resourceHash == newItem.resourceHash
                && oldItem.isUploading == newItem.isUploading)
}
